package net.oblabex.client.util.plantillas;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Img;

/** Plantilla de la página: encabezado, menú, área de transacciones y pie */
public interface InterfazPlantillas {

	void setImagenTitulo(Img imagen);

	void setLogo(Img logo);

	void setFootComponent(Canvas pie);

	void addAuxiliarInfo(Canvas info);

	void addCentralInfo(Canvas info);

	/** Menú de la aplicación */
	void setMenu(Canvas menu);

	/** Muestra una transacción abierta desde el menú */
	void abrirTransaccion(String titulo, Canvas transaccion);

	/** Dibuja la plantilla en la página */
	void dibujar();
}
