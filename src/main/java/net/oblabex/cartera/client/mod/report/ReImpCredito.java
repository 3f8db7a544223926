/*
 * Lists credit notes in a required date range, optionally narrowed by credit type and beneficiary.
 * The list is always limited to the point of sale from the application properties, and each row
 * has a button that opens its PDF. The filter items are created in generarFilterItems and
 * configured afterwards in inicializar. A hidden estado checkbox sends the inverse of the visible
 * Anulados box. The grid fetches only when filtered and shows totals from a separate summary
 * source.
 */
package net.oblabex.cartera.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.sum.CreditoSumDS;
import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCredito;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

/**
 * 
 * Clase ReImpCredito: impresión de las notas crédito del punto de venta.
 *
 */

public class ReImpCredito extends ConsultaFijaTR{

	private CcDateItem fecha_ini,fecha_fin;
	private CcTipoCredito tipo_credito;
	private CcMaeTer beneficiario;
	private CcPuntoVenta cCPunto;
	private CheckboxItem anulados,anuladosReal;
	ListGrid creditoList;
	private CellFormat format;
	/**
	 * Constructor de la clase ReImpCredito
	 */
	public ReImpCredito() {
		inicializar();
	}
	/**
	 * Relies on generarFilterItems having already assigned every item field; otherwise each of
	 * these calls would act on null.
	 */
	private void inicializar() {
		getFiltrarButton().setWidth(150);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		tipo_credito.setOnClickClear(true);

		/**
		*Caracteristicas punto de venta
		*/
		cCPunto.setTitle("Punto de Venta");
		cCPunto.setName("id_punto_venta");
		cCPunto.setOnClickClear(true);
		// The point of sale is hidden, required and defaulted to the id_punto_venta property, so
		// each query is restricted to that point of sale without the user choosing it.
		cCPunto.setDefaultValue(AppPropertiesHolder.getInstance().getProperty("id_punto_venta"));
		cCPunto.setVisible(false);
		cCPunto.setRequired(true);

		beneficiario.setTitle("Beneficiario");
		beneficiario.setName("id_mae_ter");
		beneficiario.setOnClickClear(true);
		anulados.setName("estadoaux");
		anulados.setTitle("Anulados");
		anulados.setDefaultValue(false);
		anulados.setPrompt("Seleccionelo, para mostrar las notas crédito anuladas.");
		setTitulo("Impresión Nota Crédito");
	}

	public ListGrid defineListGrid() {
		format=new CellFormat();
		int i=0;
		// There are nine slots: the hidden id_credito, seven visible data columns and the pdf
		// column. i advances only after a field's extra setup is done.
		ListGridField fields[]=new ListGridField[9];
		fields[i]= new ListGridField("id_credito", "Id credito", 52);
		fields[i].setHidden(true);
		i++;
		fields[i++]= new ListGridField("id_anhos", "Vigencia", 52);
		fields[i++]= new ListGridField("nombre_pv", "Punto Venta", 100);
		fields[i++]= new ListGridField("sec_credito", "Número", 80);
		fields[i++]= new ListGridField("num_doc", "Número Documento", 120);
		fields[i++]= new ListGridField("fecha_proceso", "Fecha Proc.", 80);
		fields[i]= new ListGridField("valor", "Valor Total", 100);
		fields[i].setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields[i].setAlign(Alignment.RIGHT);
		i++;
		fields[i++]= new ListGridField("estado", "Estado", 60);
		fields[i] = new ListGridField("pdf","Reporte",60);
		fields[i].setAlign(Alignment.CENTER);
		creditoList = createButtonListGrid();
		creditoList.setFields(fields);
		creditoList.setDataSource(CreditoDS.getInstance());
		creditoList.setHeight("300");
		creditoList.setWidth("800");
		// Rows load only when the filter runs. Per-cell record components let
		// createRecordComponent place a button in the pdf column.
		creditoList.setAutoFetchData(false);
		creditoList.setShowRecordComponents(true);
		creditoList.setShowRecordComponentsByCell(true);
		creditoList.setShowAllRecords(false);
		creditoList.setShowRowNumbers(true);
		// The summary row is fed by CreditoSumDS rather than computed from the loaded rows.
		creditoList.setShowGridSummary(true);
		creditoList.setSummaryRowDataSource(CreditoSumDS.getInstance());
		return creditoList;
	}

	protected FormItem[] generarFilterItems() {
		cCPunto=new CcPuntoVenta();
		tipo_credito=new CcTipoCredito();
		beneficiario=new CcMaeTer();
		fecha_ini=new CcDateItem("fecha_ini","Fecha inicial",true,true);
		fecha_fin=new CcDateItem("fecha_fin","Fecha final",false, true);
		anulados=new CheckboxItem();
		// El filtro real de estado es el inverso de la casilla "Anulados"
		anulados.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Ticking Anulados (true) sets estado to false, and unticking sets it back to
				// true; the hidden item is then redrawn with the new value.
				anuladosReal.setValue(!anulados.getValueAsBoolean());
				anuladosReal.redraw();
			}
		});
		// This hidden item is the one sent as the estado criterion; its default of true matches
		// the unticked Anulados box.
		anuladosReal=new CheckboxItem("estado","Estado");
		anuladosReal.setVisible(false);
		anuladosReal.setDefaultValue(true);
		FormItem[] array={fecha_ini,fecha_fin,tipo_credito,cCPunto,beneficiario,anulados,anuladosReal};
		return array;
	}

	protected FormItem[] filterFechas() {
		FormItem []array={fecha_ini,fecha_fin};
		return  array;
	}

	/**
	 * Define el servicio jasper para acceder al reporte.
	 */
	@Override
	protected String defineServicioJasper() {
		return "credito";
	}

	/**
	 * Crea la lista con el botón de impresión por registro.
	 */
	private ListGrid createButtonListGrid() {
		return new ListGrid(){
			protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
				// Only the pdf column gets a component; returning null leaves the other cells as
				// plain text.
				if (!"pdf".equalsIgnoreCase(this.getFieldName(colNum)))
					return null;
				// Held as final so the click handler reads this row's attributes when the button
				// is pressed.
				final Record tm=record;
				ImgButton tem = new ImgButton();
				tem.setSrc("buttons/pdf.png");
				tem.setTitle("Reporte");
				tem.setWidth(16);
				tem.setHeight(20);
				tem.setAlign(Alignment.CENTER);
				tem.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// The report url is the jasper url followed by nota_credito, then the
						// credit id, the value and a report name made from the sequence number.
						// For example, id_credito 7 and sec_credito 15 give &PARAM_id_credito=7
						// and &PARAM_nombre_reporte=Nota Credito 15, ending in &format=PDF.
						String url = ServicesPropertiesHandler.getInstance().getJasper_url() + "nota_credito";
						url+="&PARAM_id_credito="+tm.getAttribute("id_credito");
						url+="&PARAM_valor="+tm.getAttribute("valor");
						url+="&PARAM_nombre_reporte=Nota Credito "+tm.getAttribute("sec_credito");
						url+="&format=PDF";
						Window.open(url, "", "");
					}
				});
				return tem;
			}
		};
	}
}
