/*
 * Builds and runs a modal window for choosing one debit of the credit's third party.
 * defineCuerpoWinModal creates the filter form, the Filtrar button and a grid loaded from
 * VencimientosDS. eventoAceptar copies the selected row into the credit's detail and saves the
 * credit form. The form items and grid are package-visible so CeCreditoFiltrarDebitoClickHandler
 * can read them, and they stay null until defineCuerpoWinModal runs.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.query.VencimientosDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

class CeCreditoSeleccionDebito implements WinModalAcciones
{
	private VLayout principalLayout;

	private VLayout filterLayout;

	private HLayout formLayout;

	private IButton filtrarButton;

	private HLayout buttonLayout;

	private HLayout resultados;

	/**
	 * The filter items and form are created in defineCuerpoWinModal and read by the Filtrar
	 * handler to build its criteria.
	 */
	CcTipoDebito tipo_debito;

	CcTextItem sec_debito;

	CcTextItem referencia2;

	DynamicForm dyn;

	ListGridSH debitoList;

	/**
	 * The window hosting this body; both cancel and a successful accept destroy it.
	 */
	final WinModal win;

	/**
	 * Gives access to the CeCredito whose third party, credit value, concept and forms are used
	 * here.
	 */
	final CeCreditoDebitoErrorCallback errorCallback;

	/**
	 * Constructor
	 * 
	 * @param errorCallback the objeto ErrorCallback
	 * @param win the WinModal
	 */
	CeCreditoSeleccionDebito(CeCreditoDebitoErrorCallback errorCallback, WinModal win)
	{
		this.errorCallback = errorCallback;
		this.win = win;
	}
	

	/**
	 * Nothing runs after drawing; the grid already fetched while the body was built.
	 */
	public void postDraw()
	{
	}

	public boolean permiteCancelar()
	{
		return true;
	}

	public void eventoCancelar()
	{
		// Cancel only closes the window; no credit detail is added.
		this.win.getWindow().destroy();
	}

	public void eventoAceptar(WinModal winModal)
	{
		// Without a selection nothing is saved and the window stays open with a message.
		if(this.debitoList.getListGrid().getSelectedRecord() != null)
		{
			// The selected row becomes the credit's detail record, which the following lines fill
			// in before it is added.
			this.errorCallback.credito.creditoDetalle = this.debitoList.getListGrid().getSelectedRecord();
			
			//Inicializando el Detalle con valores cero
			this.errorCallback.credito.creditoDetalle.setAttribute("saldo", "0");
			// Gross and paid values start at zero, while the return value takes the whole credit
			// value, so a credit of 500000 gives valor_devolucion 500000.
			this.errorCallback.credito.creditoDetalle.setAttribute("valor_bruto", "0");
			this.errorCallback.credito.creditoDetalle.setAttribute("valor_abono", "0");
			this.errorCallback.credito.creditoDetalle.setAttribute("valor_devolucion", this.errorCallback.credito.valorCredito.getValueAsString());

			// Only concept 330 sets aplica_devol_deb to 1; other concepts do not set it here.
			if("330".equals(this.errorCallback.credito.conceptoCredito.getValueAsString()))
			{
				this.errorCallback.credito.creditoDetalle.setAttribute("aplica_devol_deb", "1");
			}
			
			// The detail is added before the window closes and the credit form is saved.
			this.errorCallback.credito.detalleCredito.addData(this.errorCallback.credito.creditoDetalle);
			
			this.win.getWindow().destroy();
			// The save result goes to the callback that CeCredito.getCallbackGuardado supplies for
			// this credit.
			this.errorCallback.credito.getFilterForm().saveData(CeCredito.getCallbackGuardado(this.errorCallback.credito));
		}
		else
		{
			SC.say("Debe seleccionar un débito.");
		}
	}

	public String defineTituloWinModal()
	{
		return "Selección Débito";
	}

	/**
	 * Creates every component afresh on each call and assigns them to the fields that the Filtrar
	 * handler and eventoAceptar read.
	 */
	public Canvas defineCuerpoWinModal()
	{
		// Componentes
		this.tipo_debito = new CcTipoDebito();
		this.tipo_debito.setWidth(150);
		this.tipo_debito.setOnClickClear(true);

		this.sec_debito = new CcTextItem("sec_debito", "Sec. Débito");
		this.sec_debito.setWidth(150);
		this.sec_debito.setOnClickClear(true);
		// Only digits can be typed into the sequence filter.
		this.sec_debito.setKeyPressFilter("[0-9]");

		this.referencia2 = new CcTextItem("id_referencia2", "Referencia");
		this.referencia2.setWidth(150);
		this.referencia2.setOnClickClear(true);

		// One CellFormat supplies the money formatters for both amount columns.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		// Generando campos de la grilla
		ListGridField f = new ListGridField(VencimientosDS.Fields.id_vencimiento.toString(), "Id");
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(VencimientosDS.Fields.desc_corta_tipdeb.toString(), "Tipo Débito", 75);
		fields.add(f);
		f = new ListGridField(VencimientosDS.Fields.sec_debito.toString(), "Secuencia Débito");
		fields.add(f);
		f = new ListGridField(VencimientosDS.Fields.fecha_proceso.toString(), "Fecha Proceso", 100);
		f.setType(ListGridFieldType.DATE);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(VencimientosDS.Fields.fecha_vence.toString(), "Vence", 85);
		f.setType(ListGridFieldType.DATE);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(VencimientosDS.Fields.valor.toString(), "Valor", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(VencimientosDS.Fields.saldo.toString(), "Saldo", 120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(VencimientosDS.Fields.id_referencia2.toString(), "Referencia");
		fields.add(f);

		
		// The first load uses only the third party and estado true; the filter fields apply later,
		// through the Filtrar button.
		Criteria criteria = new Criteria();
		criteria.setAttribute(VencimientosDS.Fields.id_mae_ter.toString(), this.errorCallback.credito.tercero.getValue());
		criteria.setAttribute(VencimientosDS.Fields.estado.toString(),"true");

		this.debitoList = new ListGridSH();
		this.debitoList.getListGrid().setDataSource(VencimientosDS.getInstance());
		this.debitoList.getListGrid().setHeight("250");
		this.debitoList.getListGrid().setWidth("750");
		this.debitoList.getListGrid().setTop("20");
		this.debitoList.getListGrid().setFields(fields.toArray(new ListGridField[0]));
		// Automatic fetch is off, so the grid loads only through explicit fetchData calls with
		// criteria.
		this.debitoList.getListGrid().setAutoFetchData(false);
		this.debitoList.getListGrid().setCanDrag(true);
		this.debitoList.getListGrid().setDragDataAction(com.smartgwt.client.types.DragDataAction.COPY);
		// The grid loads with the initial criteria while the body is being built, before it is
		// shown.
		this.debitoList.getListGrid().fetchData(criteria);
		this.debitoList.getListGrid().setShowAllRecords(true);
		this.debitoList.getListGrid().setShowRowNumbers(true);
		// Single selection matches eventoAceptar, which reads one selected record.
		this.debitoList.getListGrid().setSelectionType(SelectionStyle.SINGLE);

		
		// Formulario de los filtros
		this.dyn = new DynamicForm();
		this.dyn.setIsGroup(true);
		this.dyn.setGroupTitle("Filtro");
		// Six columns fit the three filter items, each with its title, on one row.
		this.dyn.setNumCols(6);
		this.dyn.setFields(this.tipo_debito, this.sec_debito, this.referencia2);
		
		// Botón Filtrar
		this.filtrarButton = new IButton("Filtrar");
		this.filtrarButton.setWidth(150);
		this.filtrarButton.setIcon("./icon/search.png");
		// The handler gets this object so it can read the form, filter items and grid created
		// above.
		this.filtrarButton.addClickHandler(new CeCreditoFiltrarDebitoClickHandler(this));

		// layout principal
		this.principalLayout = new VLayout();
		this.principalLayout.setAutoHeight();
		this.principalLayout.setWidth100();

		// Botones
		this.buttonLayout = new HLayout();
		this.buttonLayout.setWidth("100%");
		this.buttonLayout.setAlign(VerticalAlignment.TOP);
		this.buttonLayout.setAlign(Alignment.CENTER);
		// The button bar is twice the button height, so a 22-pixel button gives a 44-pixel bar.
		this.buttonLayout.setHeight(this.filtrarButton.getHeight() * 2);
		this.buttonLayout.addMember(this.filtrarButton);
		
		// layout para Formulario de filtro
		this.filterLayout = new VLayout();
		this.filterLayout.setAutoHeight();
		this.formLayout = new HLayout();
		this.formLayout.setAlign(Alignment.CENTER);
		this.formLayout.addMember(this.dyn);
		this.filterLayout.addMember(this.formLayout);
		this.filterLayout.addMember(this.buttonLayout);

		// resultados
		this.resultados = new HLayout();
		this.resultados.setAlign(Alignment.CENTER);
		this.resultados.addMember(this.debitoList.getListGrid());

		// Filters sit above the results in the returned layout.
		this.principalLayout.addMember(this.filterLayout);
		this.principalLayout.addMember(this.resultados);

		return this.principalLayout;
	}
}
