package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.report.SUMCreditoNotaConsolDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcConCredito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoNovedad;
import net.oblabex.client.util.Empresa;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.ConsultaTR;

/**
 * This is the consolidated credit-note report. Buttons 1 and 2 add two fixed Excel exports next to
 * the standard ones.
 */
public class ReNotasCredConsolidadoTR extends ConsultaTR {

	// Objetos a ser llamados o contruidos
	private final String titulo = "Informe de Notas Crédito Consolidado";

	// Items y objetos relacionadaos
	private CcTextItem nombre_reporte;
	private CcDateItem fechaFin;
	private CcDateItem fechaIni;
	private CcConCredito conCredito;
	private CcTipoNovedad tipoNovedad;
	private CcMaeTer beneficiario;
	private CcPuntoVenta cCPunto;

	public ReNotasCredConsolidadoTR() {
		inicializar();
	}

	/** Este metodo debe emitirse para uso de clases inferiores */
	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		// seteamos atributos del boton de Excel Detallado
		getButton1().setVisible(true);
		getButton1().setTitle("Excel Detallado");
		getButton1().setWidth(150);
		getButton1().setIcon("./buttons/xls.png");

		// seteamos atributos del boton de Excel Recaudos
		getButton2().setVisible(true);
		getButton2().setTitle("Excel Recaudos Clasif.");
		getButton2().setWidth(180);
		getButton2().setIcon("./buttons/xls.png");

		// ocultamos el atributo requerido
		nombre_reporte.setVisible(false);
		// This runs after generarFilterItems has created fechaIni, fechaFin and cCPunto, which it
		// dereferences.
		condicionesItems();
	}

	/**
	 * Este metodo debe construirse en las clases inferiores, de tal forma que
	 * nos devuelva los Items a ser empleados en este TR.
	 */
	protected FormItem[] generarFilterItems() {

		// creación atributo requerido para este tipo de TR
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fechaIni = new CcDateItem("fecha_ini", "Fecha Desde", true);
		fechaFin = new CcDateItem("fecha_fin", "Fecha Hasta", false);
		conCredito = new CcConCredito();
		conCredito.setOnClickClear(true);
		tipoNovedad = new CcTipoNovedad();
		tipoNovedad.setOnClickClear(true);
		beneficiario = new CcMaeTer();
		beneficiario.setTitle("Beneficiario");
		beneficiario.setOnClickClear(true);
		cCPunto = new CcPuntoVenta();
		cCPunto.setOnClickClear(true);

		FormItem array[] = { nombre_reporte, fechaIni, fechaFin, conCredito,
				tipoNovedad, beneficiario, cCPunto };
		return array;
	}

	private void condicionesItems(){
		DateToolSH.validarRangoFechas(fechaIni, fechaFin);

		// Activamos por defecto el punto de venta del usuario
		cCPunto.setOnClickClear(true);
		// The user's point of sale from the application properties becomes the default filter.
		cCPunto.setValue(AppPropertiesHolder.getInstance().getProperty(
				"id_punto_venta"));
		cCPunto.setVisible(true);
	}

	/**
	 * Este metodo debe estar sobrecargado en las clases inferiores, a fin de
	 * nos devuelva las fechas que se podrán validar en este TR.
	 */
	protected FormItem[] filterFechas() {
		FormItem array[] = { fechaIni, fechaFin };
		return array;
	}

	/** aca se deberá especificar el servicio del modulo SUM a llamar para visualizar el informe en imagen */
	protected String defineServicioJasper() {
		String anexo_emp = "";
		// entidad_cliente has to parse as an integer, otherwise parseInt throws
		// NumberFormatException. Only the value 1 changes the report name.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp == 1) {
			Empresa emp = new Empresa();
			// With a base name B and an entity name E, the report requested is "B_E". Any other
			// entidad_cliente value uses B unchanged.
			anexo_emp = "_"+emp.getEntidadNom(aplica_emp);
			return SUMCreditoNotaConsolDS.getInstance().JASPER_NAME.toString()+anexo_emp;
		} else {
			return SUMCreditoNotaConsolDS.getInstance().JASPER_NAME;
		}
	}

	/** en este metodo es donde creamos el componente a mostrarse en la pantalla */
	public Canvas visualizarComponent() {
		DetailHolder compHolder = new DetailHolder(
				SUMCreditoNotaConsolDS.getInstance().getConsultaDS(),
				SUMCreditoNotaConsolDS.getInstance(),
				SUMCreditoNotaConsolDS.getInstance().defineListGridFields());
		compHolder.setCriteria(this.getCriteriaFilter());
		return compHolder;
		}

	/**
	 * Este metodo es el evento del boton1 que debe emitirse para uso de clases
	 * inferiores, donde se visualiza el informe de excel
	 */
	protected void eventoBoton1() {
		String anexo_emp = "";
		// The same entity suffix rule applies here: "inf_nota_cre_consol_2" becomes
		// "inf_nota_cre_consol_2_E" when entidad_cliente is 1. Button 2 always uses its report
		// name without a suffix.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp == 1) {
			Empresa emp = new Empresa();
			anexo_emp = "_"+emp.getEntidadNom(aplica_emp);
			this.jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_nota_cre_consol_2"+anexo_emp,
					this.getFilterForm().getValuesAsRecord());
		} else {
			this.jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_nota_cre_consol_2",
					this.getFilterForm().getValuesAsRecord());
		}
	}

	/**
	 * Este metodo es el evento del boton2 que debe emitirse para uso de clases
	 * inferiores, donde se visualiza el informe de Recaudos
	 */
	protected void eventoBoton2() {
		// Pasamos lo que se tenga en el form para emitir en el Jasper de excel
		this.jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_recaudos_cart_clasif",
				this.getFilterForm().getValuesAsRecord());
	}
}
