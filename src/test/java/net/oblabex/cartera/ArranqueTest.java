/*
 * Browser tests of application startup: each test gets a new Navegador that has already reached
 * the point-of-sale choice, and closes it afterwards. They check that no point of sale means being
 * asked to pick one, that a chosen one shows the date, office and menu, and that a blocked one
 * refuses its locked command.
 */
package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Arranque: propiedades, acceso, punto de venta, plantilla y menú */
class ArranqueTest {

	private Navegador nav;

	@BeforeEach
	void abrir() throws Exception {
		nav = new Navegador();
		nav.esperarTexto("Seleccione un Punto de Venta");
	}

	@AfterEach
	void cerrar() {
		nav.close();
	}

	@Test
	void sinPuntoDeVentaPideElegirUno() {
		nav.esperarTexto(Navegador.PUNTO_VENTA);
		assertTrue(nav.texto().contains(Navegador.PUNTO_VENTA_BLOQUEO));
		// Pressing Seleccionar with nothing picked must bring back the prompt, this time ending in
		// a period.
		nav.clic("Seleccionar");
		nav.esperarTexto("Seleccione un Punto de Venta.");
	}

	@Test
	void conPuntoDeVentaMuestraPlantillaFechaYMenu() {
		nav.entrar(Navegador.PUNTO_VENTA);
		nav.esperarTexto("Parámetros");
		String texto = nav.texto();
		assertTrue(texto.contains("Fecha de Proceso: 2026-12-10"), texto);
		assertTrue(texto.contains("Oficina Principal"), texto);
		assertTrue(texto.contains("Créditos"), texto);
	}

	@Test
	void puntoDeVentaConBloqueoNoAbreComandoBloqueado() {
		nav.entrar(Navegador.PUNTO_VENTA_BLOQUEO);
		nav.abrir("Créditos", "Registro Crédito");
		nav.esperarTexto("Funcionalidad Bloqueada para el punto de venta.");
		// An empty tab list shows that the blocked command opened nothing beyond its warning.
		assertTrue(nav.pestanas().isEmpty(), nav.pestanas().toString());
	}
}
