package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Carpeta Otros: crear tercero, importar novedades desde un archivo y generar circularizaciones con su carta */
class OtrosTest {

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
	void crearTerceroPersonaNatural() {
		nav.abrir("Otros", "Crear Tercero");
		nav.elegir("id_tip_ter", "Persona Natural");
		nav.elegir("id_tipo_doc", "Cédula de Ciudadanía");
		nav.escribir("num_doc", "79555123");
		nav.escribir("pnombre", "Andrés");
		nav.escribir("papellido", "Rojas");
		nav.escribir("direccion", "Calle 10 # 5-20");
		nav.escribir("tel", "6015551234");
		nav.elegir("id_pais", "Colombia");
		nav.elegir("coddepto", "Antioquia");
		nav.escribir("ciudad", "Medellín");
		nav.escribir("mail", "arojas@correo.co");
		nav.clic("Guardar");
		nav.esperarTexto("Tercero Guardado Exitosamente");

		// Consulta de Terceros: el nuevo y los de la semilla activos; Editar Tercero abre con Estado marcado y, grabada
		// su dirección sin tocarlo, el tercero sigue activo
		nav.reabrir("Otros", "Consulta de Terceros");
		nav.clic("Filtrar");
		nav.esperar(() -> activo("79555123") && activo("800456789"));
		editarTercero("Carbones del Norte Ltda.", true);
		nav.esperar(() -> activo("800456789"));

		// sin su Estado, Comercial Andina ya no se ofrece en el tercero de Registro Crédito, que pide los activos
		editarTercero("Comercial Andina S.A.S.", false);
		nav.reabrir("Créditos", "Registro Crédito");
		nav.escribir("id_mae_ter", "Comercial");
		nav.esperarTexto("Comercializadora Andina Ltda");
		nav.esperarServidor();
		assertFalse(nav.texto().contains("Comercial Andina S.A.S."), nav.texto());
	}

	/**
	 * Consulta de Terceros a la vista: Editar Tercero del nombre abre con Estado marcado; se graba con una dirección
	 * nueva, con el Estado sin tocar o, si no queda activo, sin marcar
	 */
	private void editarTercero(String nombre, boolean activo) {
		nav.clic(nombre);
		nav.clic("Editar Tercero");
		String formulario = "isc.Canvas._canvasList.filter(function(c){ return c && c.getItem && c.getItem('estado_ter')"
				+ " && c.getItem('direccion') && c.isVisible(); })";
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return " + formulario + ".some(function(c){"
				+ " return c.getValue('estado_ter') === true; });")));
		if (!activo) {
			nav.js("var i = " + formulario + "[0].getItem('estado_ter'); i.setValue(false);");
		}
		nav.escribir("direccion", "Carrera 7 # 8-10");
		nav.escribir("tel", "6075552020");
		nav.elegir("id_pais", "Colombia");
		nav.elegir("coddepto", "Antioquia");
		nav.escribir("ciudad", "Medellín");
		nav.escribir("mail", "pagos@carbones.co");
		nav.clicGuardarVisible();
		nav.esperarTexto("Tercero Actualizado Exitosamente");
	}

	/** La grilla de Consulta de Terceros lista al tercero del documento con su Estado marcado */
	private boolean activo(String documento) {
		return Boolean.TRUE.equals(nav.js("return isc.Canvas._canvasList.some(function(c){ return c && c.isA && c.isA('ListGrid')"
				+ " && c.getField('estado_ter') && c.data && c.data.find && c.data.find('num_doc', '" + documento + "')"
				+ " && c.data.find('num_doc', '" + documento + "').estado_ter === true; });"));
	}

	@Test
	void importarNovedadesDesdeArchivo() throws Exception {
		File archivo = File.createTempFile("novedades", ".csv");
		archivo.deleteOnExit();
		Files.write(archivo.toPath(), ("desc_corta;descripcion;num_doc;fecha_novedad;observaciones;sec_debito\n"
				+ "ANU;Anulación de saldo;900123456;2026-12-01;Pago registrado en banco;4512\n"
				+ "REV;Reversión de pago;52123456;2026-12-02;Consignación devuelta;4513\n").getBytes("UTF-8"));

		nav.abrir("Otros", "Registro de Novedades");
		nav.clic("Cargar Novedades");
		nav.cargarArchivo(archivo);
		nav.clic("Generar Carga");
		nav.esperarTexto("Proceso terminado.");
		nav.esperarTexto("Pago registrado en banco");
		nav.esperarTexto("Consignación devuelta");
	}

	/** Nueva circularización de titulares: la barra de avance llega al final y quedan los clientes con saldo */
	@Test
	void circularizacionDeTitularesConSaldo() throws Exception {
		nav.abrir("Otros", "Registro de Circularización de Titular");
		nav.clic("Nuevo");
		nav.clic("Aceptar");
		nav.esperarTexto("Comercial Andina S.A.S.");
		nav.esperarTexto("Distribuidora del Valle Ltda.");
		// la ventana de avance solo se cierra cuando memCacheHandler responde 100
		nav.esperar(() -> !nav.texto().contains("Espere un momento por favor"));

		// la carta de la primera circularización queda como su adjunto, que se descarga de la fila
		// la descarga no deja ventana abierta: se toma la dirección que la fila abre
		String url = nav.urlPedida(() -> nav.clicImagen("Archivo PDF"));
		assertTrue(url.contains("file/list.json") && url.contains("file_name=ca_reg_cir_tit_"), url);
		nav.esperar(() -> descargar(url).statusCode() == 200);
		String texto = Navegador.textoPdf(url);
		assertTrue(texto.contains("ca_carta_cir_tit") && texto.contains("900345678"), texto);

		// el envío de las circularizaciones pasa al informe los destinatarios con su correo
		nav.js("window.abiertas = []; Array.prototype.forEach.call(window.frames, function(f){"
				+ " f.open = function(u){ window.abiertas.push(u); }; });");
		nav.clic("Envío de Circularizaciones");
		nav.clic("Aceptar");
		nav.esperar(() -> Boolean.TRUE.equals(nav.js("return window.abiertas.length > 0;")));
		String envio = (String) nav.js("return window.abiertas[0];");
		assertTrue(envio.contains("&PARAM_datos_usuario=900345678%3B1%3BMinera+del+Norte+S.A.S.%3Bcontacto%40mineranorte.co"), envio);
	}

	/** Nueva circularización de cartera con un remitente y un rango de fechas: se generan y se listan */
	@Test
	void circularizacionDeCarteraConRemitenteYRangoDeFechas() {
		// Actualización Notas Débitos: la ND 501 de la semilla recibe después otro título y mineral
		nav.abrir("Débitos y Facturas", "Actualización Notas Débitos");
		nav.clic("Filtrar");
		nav.clic("501");
		nav.clic("Actualizar");
		nav.clic("Nuevo");
		nav.escribir("id_referencia2", "IHF");
		nav.clic("IHF-16001");
		nav.escribir("id_referencia1", "Carb");
		nav.clic("Carbón");
		nav.escribir("motivo", "Título del contrato de concesión");
		// el botón Guardar visible es el del formulario de la actualización
		nav.clicGuardarVisible();
		nav.esperarTexto("IHF-16001");
		nav.reabrir("Otros", "Registro de Circularización de Cartera");
		nav.clic("Nuevo");
		nav.js("isc.Canvas._canvasList.filter(function(c){ return c && c.getItem && c.getItem('cbRemitente') && c.isDrawn(); })[0]"
				+ ".getItem('cbRemitente').setValue(['900000001']);");
		// desde enero hasta hoy
		nav.clic("Dec");
		nav.clic("Jan");
		nav.clic("Aceptar");
		nav.esperarTexto("Las circularizaciones han sido generadas satisfactoriamente.");
		nav.esperarTexto("Comercial Andina S.A.S.");
		nav.esperarTexto("Distribuidora del Valle Ltda.");
		// el título minero que la ND 501 recibió después, de su vencimiento
		nav.esperarTexto("IHF-16001");

		// el Informe Registro de Circularización las lista por su fecha de registro
		nav.reabrir("Informes", "Informe Registro de Circularización");
		nav.filtrarFechas("12/01/2026", "12/31/2026");
		nav.esperarTexto("Distribuidora del Valle Ltda.");
		assertTrue(nav.texto().contains("900123456"), nav.texto());
	}

	private static HttpResponse<byte[]> descargar(String url) {
		try {
			return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
					HttpResponse.BodyHandlers.ofByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calculadora de Intereses: el interés de la tasa normal (Tasa de Interés) por los días del periodo */
	@Test
	void calculadoraDeInteresesConTasaNormal() {
		nav.abrir("Otros", "Calculadora de Intereses");
		nav.escribir("fecha_pago_oportuno_dateTextField", "06/30/2026");
		nav.escribir("fecha_pago_dateTextField", "11/30/2026");
		nav.escribir("valor_capital", "2500000");
		nav.clic("Calcular");
		// 2.500.000 x 12 % x 153 días / 365
		nav.esperarTexto("125,753");
		assertTrue(nav.texto().contains("2,625,753"), nav.texto());
	}

}
