package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Punto de venta: apertura de caja con la impresión de su tiquete */
class PuntoVentaTest {

	private Navegador nav;

	@BeforeEach
	void abrir() throws Exception {
		nav = new Navegador();
		nav.entrar(Navegador.PUNTO_VENTA);
		// La impresora del punto de venta es una ventana nueva: se guarda lo que se le escribe
		nav.js("window.impresiones = []; window.confirm = function(){ return true; };"
				+ " window.open = function(){ return {document: {write: function(c){ window.impresiones.push(c); },"
				+ " close: function(){}}, focus: function(){}, script: {factura: {open: function(){}}}}; };");
	}

	@AfterEach
	void cerrar() {
		nav.close();
	}

	private String impresiones() {
		return String.valueOf(nav.js("return window.impresiones.join('\\n');"));
	}

	@Test
	void aperturaDeCajaImprimeElTiquete() {
		nav.abrir("Punto de Venta", "Apertura / Cierre de Caja");
		nav.clic("CAJA-02");
		nav.clic("APERTURA");
		nav.escribir("cajero", "Usuario");
		nav.clic("900000001 - Usuario Cartera");
		nav.escribir("valor_base", "80000");
		nav.clic("Guardar");
		nav.esperar(() -> impresiones().contains("APERTURA DE CAJA"));
		String tiquete = impresiones();
		assertTrue(tiquete.contains("Factura Inicial: 201"), tiquete);
		assertTrue(tiquete.contains("80,000"), tiquete);
	}
}
