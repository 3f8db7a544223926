package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.StaleElementReferenceException;

/** Pantallas de parámetros: lo que se graba en la pantalla de edición aparece en su consulta */
class ParametricasTest {

	private Navegador nav;

	@BeforeEach
	void abrir() throws Exception {
		nav = new Navegador();
		nav.entrar(Navegador.PUNTO_VENTA);
	}

	@AfterEach
	void cerrar() {
		nav.close();
	}

	@Test
	void areaGrabadaApareceEnConsultaArea() throws Exception {
		nav.abrir("Parámetros", "Área");
		nav.escribir("nombre", "Tesorería");
		nav.escribir("descripcion", "Área de tesorería");
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado.");
		nav.clic("OK");
		nav.esperarTexto("Área de tesorería");

		nav.clic("Consulta Área");
		nav.esperarTexto("Nombre o Descripción");
		// Before filtering, the new area is not in the grid, so the later match comes from the
		// filter.
		assertFalse(nav.texto().contains("Área de tesorería"));
		nav.escribir("input", "tesorería");
		nav.clic("Filtrar");
		nav.esperarTexto("Área de tesorería");

		// el PDF de la consulta, con la casilla Estado sin marcar, lista el área activa como la grilla
		String url = nav.urlVentanaNueva(() -> nav.clic("PDF"));
		// The unchecked Estado reaches the report as PARAM_estado=false.
		assertTrue(url.contains("PARAM_estado=false"), url);
		String texto = Navegador.textoPdf(url);
		assertTrue(texto.contains("Área de tesorería"), texto);
	}

	/** Las consultas de producto y de concepto de crédito: el filtro y su PDF listan las mismas filas */
	@Test
	void consultasDeProductoYConceptoCreditoFiltranComoSuPdf() throws Exception {
		nav.abrir("Parámetros", "Consulta Producto");
		nav.escribir("id_grupo", "canon");
		nav.clic("GI01");
		nav.clic("Filtrar");
		nav.esperarTexto("Canon superficiario");
		assertFalse(nav.texto().contains("Certificado de registro"), nav.texto());
		// sin los botones que la consulta no usa
		assertFalse(nav.texto().contains("Nuevo") || nav.texto().contains("Eliminar"), nav.texto());
		String texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		assertTrue(texto.contains("P001") && !texto.contains("P002"), texto);

		// sin marcar Inactivos ni No Aplica banco: solo los activos que aplican banco
		nav.reabrir("Parámetros", "Consulta Concepto Crédito");
		nav.clic("Filtrar");
		nav.esperarTexto("Consignación bancaria");
		assertFalse(nav.texto().contains("Pago en efectivo"), nav.texto());
		texto = Navegador.textoPdf(nav.urlVentanaNueva(() -> nav.clic("PDF")));
		// The spaces around the codes make them match as whole words in the PDF text.
		assertTrue(texto.contains(" CON ") && !texto.contains(" EFE "), texto);
	}

	@Test
	void topeDeDebitosGrabadoSeAvisaAlAbrirLaNotaDebito() {
		nav.abrir("Parámetros", "Parámetros de Cartera");
		// la grilla se vuelve a dibujar al llegar su consulta: se pulsa hasta que el formulario toma el registro
		nav.esperar(() -> {
			try {
				// A redraw between lookup and click throws outside the wait in clic. It is caught
				// here so the outer wait tries again.
				nav.clic("VALOR_TOPE_DEB");
			} catch (StaleElementReferenceException e) {
				return false;
			}
			// The form field shows 0 only once the row's record has been loaded into it.
			return "0".equals(nav.js("return document.getElementsByName('valor')[0].value;"));
		});
		nav.escribir("valor", "3000000");
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado.");
		nav.clic("OK");

		nav.abrir("Débitos y Facturas", "Nota Débito General");
		nav.esperarTexto("El valor tope de una nota débito es 3000000.");
	}

	/** Ejecutivo de Cuenta: la fila grabada muestra el documento y el nombre de su tercero */
	@Test
	void ejecutivoGrabadoMuestraDocumentoYNombreDeSuTercero() {
		nav.abrir("Parámetros", "Ejecutivo de Cuenta");
		nav.escribir("id_mae_ter", "Distri");
		nav.clic("Distribuidora del Valle Ltda.");
		nav.elegir("id_punto_venta", "Oficina Principal");
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado.");
		nav.clic("OK");
		nav.esperarTexto("Distribuidora del Valle Ltda.");
		nav.esperarTexto("800765432");
	}
}
