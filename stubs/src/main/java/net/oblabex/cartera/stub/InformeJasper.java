/*
 * Sustituto del servidor de la aplicación Cartera: informes como JasperPrint, guardado (JRPRINT, para el visor
 * Jasper) o exportado a texto OpenDocument (ODT) con JasperReports.
 */
package net.oblabex.cartera.stub;

import java.io.ByteArrayOutputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.base.JRBasePrintText;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

/**
 * Sustituto del servidor de la aplicación Cartera: el documento de un informe armado como {@link JasperPrint} con
 * la misma tabla simple del PDF (título, fila de nombres de campo en negrita y una fila por registro, en columnas de
 * igual ancho sobre A4 apaisado).
 */
final class InformeJasper {

	private static final int ANCHO = 842;
	private static final int ALTO = 595;
	private static final int MARGEN = 30;
	private static final int ALTO_FILA = 11;
	private static final float LETRA = 7;

	private InformeJasper() {
	}

	/** El JasperPrint serializado con {@link JRSaver}, como lo carga el visor Jasper. */
	static byte[] jrprint(String titulo, List<List<String>> lineas) throws JRException {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		JRSaver.saveObject(imprimir(titulo, lineas), salida);
		return salida.toByteArray();
	}

	/** El JasperPrint exportado a texto OpenDocument. */
	static byte[] odt(String titulo, List<List<String>> lineas) throws JRException {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		JROdtExporter exportador = new JROdtExporter();
		exportador.setExporterInput(new SimpleExporterInput(imprimir(titulo, lineas)));
		exportador.setExporterOutput(new SimpleOutputStreamExporterOutput(salida));
		exportador.exportReport();
		return salida.toByteArray();
	}

	/** Páginas con el título y las líneas (la primera, los nombres de campo); pasa de página en el margen. */
	private static JasperPrint imprimir(String titulo, List<List<String>> lineas) {
		JasperPrint impreso = new JasperPrint();
		impreso.setName(titulo.isEmpty() ? "informe" : titulo);
		impreso.setPageWidth(ANCHO);
		impreso.setPageHeight(ALTO);
		impreso.setOrientation(OrientationEnum.LANDSCAPE);
		impreso.setTopMargin(MARGEN);
		impreso.setLeftMargin(MARGEN);
		impreso.setBottomMargin(MARGEN);
		impreso.setRightMargin(MARGEN);
		JRBasePrintPage pagina = new JRBasePrintPage();
		impreso.addPage(pagina);
		pagina.addElement(texto(impreso, titulo, MARGEN, MARGEN, ANCHO - 2 * MARGEN, 2 * ALTO_FILA, 12, true));
		int y = MARGEN + 2 * ALTO_FILA;
		int columnas = lineas.isEmpty() ? 1 : Math.max(1, lineas.get(0).size());
		int ancho = (ANCHO - 2 * MARGEN) / columnas;
		for (int i = 0; i < lineas.size(); i++) {
			if (y + ALTO_FILA > ALTO - MARGEN) {
				pagina = new JRBasePrintPage();
				impreso.addPage(pagina);
				y = MARGEN;
			}
			List<String> linea = lineas.get(i);
			for (int j = 0; j < linea.size(); j++) {
				pagina.addElement(texto(impreso, linea.get(j), MARGEN + j * ancho, y, ancho - 3, ALTO_FILA, LETRA,
						i == 0));
			}
			y += ALTO_FILA;
		}
		return impreso;
	}

	private static JRBasePrintText texto(JasperPrint impreso, String valor, int x, int y, int ancho, int alto,
			float letra, boolean negrita) {
		JRBasePrintText texto = new JRBasePrintText(impreso.getDefaultStyleProvider());
		texto.setMode(ModeEnum.TRANSPARENT);
		texto.setX(x);
		texto.setY(y);
		texto.setWidth(ancho);
		texto.setHeight(alto);
		texto.setFontSize(letra);
		texto.setBold(negrita);
		texto.setText(valor);
		return texto;
	}
}
