package net.oblabex.client.util.tools.interfaces;

/** Grupos de propiedades de la aplicación */
public enum GruposHolder {
	/** Propiedades que se envían como parámetros adicionales en cada llamado a los servicios */
	ADICIONALES
}
