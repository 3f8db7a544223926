package net.oblabex.cartera.build;

import java.net.URL;

/**
 * Cargador de clases del sistema para el compilador GWT bajo Java 17: oculta java.lang.Record, que el
 * compilador de GWT 2.10 encontraria y con el que chocaria com.smartgwt.client.data.Record.
 */
public class CargadorSinRecord extends ClassLoader {

	public CargadorSinRecord(ClassLoader padre){
		super(padre);
	}

	@Override
	public URL getResource(String nombre){
		return "java/lang/Record.class".equals(nombre) ? null : super.getResource(nombre);
	}
}
