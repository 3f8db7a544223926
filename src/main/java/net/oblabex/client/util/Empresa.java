package net.oblabex.client.util;

/**
 * Datos de la entidad cliente que usa la aplicación (propiedad <code>entidad_cliente</code>).
 * Los informes propios de una entidad llevan su nombre como anexo: <code>informe_&lt;nombre&gt;</code>.
 */
public class Empresa {

	/** Nombre con el que se distinguen los informes de la entidad cliente indicada */
	public String getEntidadNom(int entidad){
		return String.valueOf(entidad);
	}
}
