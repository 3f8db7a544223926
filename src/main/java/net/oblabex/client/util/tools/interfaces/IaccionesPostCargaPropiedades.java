package net.oblabex.client.util.tools.interfaces;

/** Acciones a ejecutar una vez cargadas las propiedades de la aplicación */
public interface IaccionesPostCargaPropiedades {

	void continuar();
}
