/*
 * Lets the user pick excedente rows from grid A, move each into grid B with an amount no larger
 * than its recorded value, and save them with the filter form's document data as one record
 * through NovedadDevolExcedenteDS. Grid A is fetched with the filter form's criteria.
 * eventoAsignar opens a modal that copies the selected row into grid B with the edited amount.
 * eventoBoton1 validates the form, packs grid B into one string, adds the record, then refreshes
 * and returns to the parent. init calls methods on the items built in generarFilterItems, so that
 * method must have run before init does.
 */
package net.oblabex.cartera.client.mod.transaction.novedades;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.FechaProceso;
import net.oblabex.cartera.client.ds.parametricas.NovedadesDS;
import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadDevolExcedenteDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.TransferirTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;

public class DetalleNovedadDevolExcedenteTR extends TransferirTR {

	private Criteria criteriaB;
	private Criteria criteriaA;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcMaeTer tercero;
	/**
	 * Filter-form items named after data-source fields, so getValuesAsRecord in eventoBoton1 sends
	 * them under those keys.
	 */
	CcTextItem num_doc;
	CcTextItem en_uso;
	CcTipoDocumento tipo_doc;
	CcDateItem fecha_doc;
	TextAreaItem observ;
	
	
	public DetalleNovedadDevolExcedenteTR() {
		init();
	}

	private void init() {
		
		setTitulo("Registrar Novedad");
		// Inicializamos la grilla de excedentes
		getListGridA().setDataSource(ExcedenteDS.getInstance());
		// Grid A shows the en_uso column, while grid B's field list below leaves it out.
		String m[] = { ExcedenteDS.Fields.id_excedente.toString(), 
				ExcedenteDS.Fields.desc_corta_tc.toString(),
				ExcedenteDS.Fields.sec_credito.toString(),
				ExcedenteDS.Fields.fecha_proceso.toString(),
				ExcedenteDS.Fields.valor.toString(),
				ExcedenteDS.Fields.en_uso.toString(),};
		getListGridA().setFields(ExcedenteDS.getInstance().getDefineListGridFields(m));
		String n[] = { ExcedenteDS.Fields.id_excedente.toString(), 
				ExcedenteDS.Fields.desc_corta_tc.toString(),
				ExcedenteDS.Fields.sec_credito.toString(),
				ExcedenteDS.Fields.fecha_proceso.toString(),
				ExcedenteDS.Fields.valor.toString(),};	
		getListGridB().setFields(ExcedenteDS.getInstance().getDefineListGridFields(n));

		// Results stay hidden until eventoFiltrarTransaction shows them.
		hideResultadosLayout(null);
		hideEditLayout(null);
		getExcelButton().setVisible(false);
		getJasperButton().setVisible(false);
		getPdfButton().setVisible(false);
		getButton1().setTitle("Guardar Novedad");
		getButton1().setIcon("./icon/add.png".toString());
		getButton1().setWidth(150);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setTitle("Volver");
		getButton4().setIcon("./icon/back.png".toString());
		// Marked required so getFilterForm().validate() in eventoBoton1 fails while any of these
		// is empty.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		tercero.setRequired(true);
		tercero.setOnClickClear(true);		
		tercero.setColSpan(4);
		tipo_doc.setOnClickClear(true);	
		
		// Hidden but still a form item, so its default of 0 stays among the form's values.
		en_uso.setVisible(false);
	}

	@Override
	protected ListGridSH defineAdminGridA() {
		ListGridSH grillaA = super.defineAdminGridA();
		grillaA.setAutoFetchData(true);
		return grillaA;
	}

	@Override
	protected ListGridSH defineAdminGridB() {
		ListGridSH grillaB = super.defineAdminGridB();
		return grillaB;
	}

	public void maximizar() {
		showHeadLayout(null);
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		showResultadosLayout(null);
		// Dropping the cache makes the fetch reload rows for the new criteria instead of reusing
		// earlier results.
		getListGridA().invalidateCache();
		getListGridA().fetchData(getCriteriaFilter());
	}
	
	/**
	 * Does nothing when no row of grid A is selected; otherwise it rejects a duplicate or opens
	 * the amount dialog.
	 */
	protected void eventoAsignar() {
		final WinModal win = new WinModal();
		if (getListGridA().getSelectedRecord()!=null){
			// Created before the dialog so the accept handler can fill it and add it to grid B.
			final ListGridRecord record =new ListGridRecord();
			ListGridRecord recordA=getListGridA().getSelectedRecord();
			// Rows count as duplicates when their id_excedente values match, ignoring case; a row
			// whose id is null on either side is never treated as a duplicate.
			for (ListGridRecord aux: getListGridB().getRecords()){
				
				if ((aux.getAttributeAsString(ExcedenteDS.Fields.id_excedente.toString())!=null
						&& recordA.getAttributeAsString(ExcedenteDS.Fields.id_excedente.toString())!=null)
						&&
						aux.getAttributeAsString(ExcedenteDS.Fields.id_excedente.toString())
						.equalsIgnoreCase(recordA.getAttributeAsString(ExcedenteDS.Fields.id_excedente.toString()))){
					AlertMessagePanel.getInstance().warningMessage("Excedente ya adicionado");
					return;
				}
			}	
				
			WinModalAcciones acc = new WinModalAcciones() {
				DynamicForm dyn;
				CcTextItem valor_exced;
				CcTextItem valor_nov;
				
				@Override
				public void postDraw() {

				}

				@Override
				public boolean permiteCancelar() {
					return true;
				}

				@Override
				public void eventoCancelar() {
					win.getWindow().destroy();

				}

				@Override
				public void eventoAceptar(WinModal winModal) {
					if (dyn.validate()){
						// Runs only after the form validates. For example, with an excedente of
						// 100.50, an amount of 80 is accepted and 120 shows the warning and keeps
						// the dialog open.
						if (Float.parseFloat(valor_nov.getValueAsString())<=Float.parseFloat(valor_exced.getValueAsString())){
							// Copies every attribute of the row selected at accept time, then
							// replaces valor with the entered amount, so grid B holds the partial
							// amount that eventoBoton1 packs.
							for (String r: getListGridA().getSelectedRecord().getAttributes()){
								record.setAttribute(r, getListGridA().getSelectedRecord().getAttribute(r));
							}
							record.setAttribute(ExcedenteDS.Fields.valor.toString(), 
									valor_nov.getValueAsString());
							
							// The callback is empty, and the dialog is closed without waiting for
							// it.
							getListGridB().addData(record, new DSCallback() {
								
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request) {
								}
							});
							win.getWindow().destroy();
						} else{
							SC.say("El valor no puede ser mayor al maximo del excedente.");
						}
					}
					
				}

				@Override
				public String defineTituloWinModal() {
					return "Valores de agrupación";
				}

				@Override
				public Canvas defineCuerpoWinModal() {
					dyn= new DynamicForm();
					dyn.setNumCols(4);
					
					valor_exced = new CcTextItem("valor_exced", "Valor del Excedente(Max)");
					valor_exced.setMoney(true);
					// Both items start at the full excedente value; the maximum is disabled so it
					// stays fixed as the upper bound that eventoAceptar checks.
					valor_exced.setDefaultValue(getListGridA().getSelectedRecord().
							getAttributeAsString(ExcedenteDS.Fields.valor.toString()));
					valor_exced.setTextAlign(Alignment.RIGHT);
					valor_exced.setWidth(150);
					valor_exced.setRequired(true);
					valor_exced.setColSpan(4);
					valor_exced.setDisabled(true);
					
					valor_nov = new CcTextItem("valor_nov", "Valor de la Novedad");
					valor_nov.setMoney(true);
					valor_nov.setDefaultValue(getListGridA().getSelectedRecord().
							getAttributeAsString(ExcedenteDS.Fields.valor.toString()));
					valor_nov.setTextAlign(Alignment.RIGHT);
					valor_nov.setWidth(150);
					valor_nov.setRequired(true);
					valor_nov.setColSpan(4);

					dyn.setFields(new FormItem[] { valor_exced,valor_nov });
					return dyn;
				}
			};
			win.setWinModalAcciones(acc);
			win.setWidth(500);
			win.setHeight(250);
			win.setEspacioTop("5%");
			win.iniciarWinModal();			
		}
	}

	
	protected FormItem[] generarFilterItems() {
		fecha_ini = new CcDateItem("fecha_ini",
				"Fecha Inicial Crédito",true, true);
		fecha_fin = new CcDateItem("fecha_fin",
				"Fecha Final Crédito", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		tercero = new CcMaeTer();
		en_uso= new CcTextItem (ExcedenteDS.Fields.en_uso.toString(),
				"en_uso");
		// The default of 0 sits on this hidden item that init hides.
		en_uso.setDefaultValue(0);
		
		
		num_doc = new CcTextItem(NovedadDevolExcedenteDS.Fields.num_doc.toString(), "Documento Soporte");
		// Only digit keys are accepted in the support document number.
		num_doc.setKeyPressFilter("[0-9]");
		tipo_doc = new CcTipoDocumento();
		// Renamed so the chosen document type is sent under NovedadesDS's id_ts_td key.
		tipo_doc.setName(NovedadesDS.Fields.id_ts_td.toString());
		fecha_doc = new CcDateItem(NovedadDevolExcedenteDS.Fields.fecha_doc.toString(),
				"Fecha  Soporte", false);
		observ = new TextAreaItem(NovedadesDS.Fields.observaciones.toString(), "Observaciones");
		observ.setLength(500);
		observ.setWidth(300);
		observ.setHeight(50);

		FormItem[] array = {fecha_ini, fecha_fin, tercero,en_uso,num_doc,
				tipo_doc,fecha_doc,observ};
		return array;
	}

	protected FormItem[] filterFechas() {
		FormItem[] array = {fecha_ini, fecha_fin, fecha_doc};
		return array;
	}

	/**
	 * No Jasper service is defined; init also hides the Jasper button.
	 */
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * Saves only when the form is valid and grid B has at least one row; otherwise it shows a
	 * message or the form's validation errors.
	 */
	protected void eventoBoton1() {    
		if (getFilterForm().validate()){
			if (getListGridB().getRecords().length>0){
				Record record=new ListGridRecord();
				record=getFilterForm().getValuesAsRecord();
				// The current process date is added to the form values before sending.
				record.setAttribute("fecha_proceso", FechaProceso.getInstance().getFechaprocesoStr());
				// Excedentes como "id-valor" separados por "/"
				String exced="";
				// The flag places "/" before every entry but the first; rows with ids 5 and 7 and
				// amounts 100 and 40 give "5-100/7-40".
				boolean comodin=false;
				for (ListGridRecord s: getListGridB().getRecords()){
					if (comodin){
						exced+="/";
					}else{
						comodin=true;
					}
					exced+=s.getAttributeAsString(ExcedenteDS.Fields.id_excedente.toString())+"-"+
							s.getAttributeAsString(ExcedenteDS.Fields.valor.toString());
				}
				record.setAttribute("excedentes", exced);
				NovedadDevolExcedenteDS.getInstance().addData(record, new DSCallback() {
					public void execute(DSResponse response, Object rawData,
							DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						// WinModalError reports the response first, and any non-zero status ends
						// here with no refresh or navigation.
						if (response.getStatus()!= 0) return;
						AlertMessagePanel.getInstance().successfulMessage("Se genero novedad de excedente.");
						eventoFiltrarTransaction();
						// Goes back through eventoBoton4, which calls invocarPadre and then
						// refilters a second time.
						eventoBoton4();
					}
				});
			} else{
				SC.say("Seleccionar por lo menos un excedente");
			}
		}
		
	}

	protected void eventoBoton4() {
		invocarPadre();
		eventoFiltrarTransaction();
	}
	
	@Override
	public void actualizarEstadoItem() {
		// Only when opened from a parent: the form is cleared and every grid B row is selected and
		// removed, so a new visit starts empty.
		if (getPadre()!=null){
			getFilterForm().clearValues();
			getListGridB().selectAllRecords();
			getListGridB().removeSelectedData();
		}

	}
	
}
