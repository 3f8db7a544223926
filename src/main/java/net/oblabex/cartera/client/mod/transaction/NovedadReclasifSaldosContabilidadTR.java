package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.NovedadReclasifSaldosContabilidadDS;
import net.oblabex.cartera.client.mod.cc.CcAnho;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.CcMes;
import net.oblabex.cartera.client.mod.cc.contabilidad.CcAuxiliarcontab;
import net.oblabex.cartera.client.mod.cc.contabilidad.CcCuentaContab;
import net.oblabex.cartera.client.mod.cc.inventario.CcCentroOperaciones;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

/**
 * Filter screen for balance reclassification. The user picks the year, month, cost center,
 * account, auxiliary and third party. Choosing an account copies it into the hidden
 * subc_ini/subc_fin range and turns the auxiliary requirement on or off. Selecting a result row
 * enables button 1 only when the row has a third party and a non-zero new balance. Button 1 then
 * hands that row to the child editor with the INICIALIZAR action.
 */
public class NovedadReclasifSaldosContabilidadTR extends FiltroGeneralTR {
	
	/**
	 * Also serves as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo="Novedad de Reclasificación Saldos Contabilidad";
	
	private CcTextItem nombre_reporte;
	
	private CcTextItem id_cia;
	private CcAnho anhos;
	private CcMes mes;
	private CcCentroOperaciones id_cen_op;
	private CcCuentaContab cuenta;
	private CcCuentaContab subc_ini;
	private CcCuentaContab subc_fin;
	private CcAuxiliarcontab auxiliar;
	private CcTextItem id_auxiliar;
	private CcMaeTer id_mae_ter;
	
 /**
  * Last row passed to cambiaSelectedRecord; eventoBoton1 hands it to the child editor.
  */
 private ListGridRecord record;
 
 /**
  * Built when the field is initialized, so it already exists when the constructor registers it
  * with addTransaction.
  */
 NovDetReclasifSaldosContabilidadTR ceNovDetReclasifSaldosContabilidadTR = new NovDetReclasifSaldosContabilidadTR();

	public NovedadReclasifSaldosContabilidadTR() {
		super(NovedadReclasifSaldosContabilidadDS.getInstance(), true);
		
		addTransaction(ceNovDetReclasifSaldosContabilidadTR);
		
		// inicializar dereferences the items built in generarFilterItems, so they must already
		// exist at this point.
		inicializar();
		
		// Results stay hidden until the first filter; eventoFiltrarTransaction shows them.
		hideResultadosLayout(null);
	}


	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setTitle("Registrar Novedad");
		getButton1().setWidth(180);
		// Stays disabled until cambiaSelectedRecord receives a row that qualifies.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/view.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		nombre_reporte.setVisible(false);
		anhos.setRequired(true);
		// Year and month are required but disabled, so the user cannot change them from this form.
		anhos.setDisabled(true);
		anhos.setShowDisabled(true);
		mes.setRequired(true);
		mes.setDisabled(true);
		mes.setShowDisabled(true);
		// The range bounds are hidden because the cuenta changed handler keeps both equal to the
		// chosen account.
		subc_ini.setVisible(false);
		subc_fin.setVisible(false);
		id_auxiliar.setVisible(false);

		subc_ini.setOnClickClear(true);
		subc_fin.setOnClickClear(true);
		auxiliar.setOnClickClear(true);
		id_mae_ter.setOnClickClear(true);
		
		// Registers cuenta as a filter item of the auxiliar lookup.
		auxiliar.addItemFiltro(cuenta);
		
		// Clicking the account clears it and every value derived from it. The auxiliary is also
		// disabled and made optional until a new account is chosen.
		cuenta.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				cuenta.clearValue();
				subc_ini.clearValue();
				subc_fin.clearValue();
				id_auxiliar.clearValue();
				auxiliar.clearValue();
				
				auxiliar.setRequired(false);
				auxiliar.disable();
			}
		});
		cuenta.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Acts only when a lookup record is selected; text with no matching record leaves
				// the range and auxiliary as they are.
				if(cuenta.getSelectedRecord()!=null) {
					subc_ini.setValue(cuenta.getValue());
					subc_fin.setValue(cuenta.getValue());

					auxiliar.clearValue();

					// For example, an account with usa_auxiliar true enables the auxiliary and
					// makes it required; with false the auxiliary is disabled and optional.
					if (cuenta.getSelectedRecord().getAttributeAsBoolean("usa_auxiliar")) {
						auxiliar.enable();
						auxiliar.setRequired(true);
					} else {
						auxiliar.setRequired(false);
						auxiliar.disable();
					}
				}
			}
		});
		
		auxiliar.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the chosen auxiliary's id_auxiliar into the hidden item of the same name.
				if (auxiliar.getSelectedRecord()!=null) {
					id_auxiliar.setValue(auxiliar.getSelectedRecord().getAttribute("id_auxiliar"));
				}
			}
		});
		
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();


		showResultadosLayout(null);
	}
	
	@Override
	protected void eventoBoton1() {
		// The record and action are set before the child is invoked, because the child's
		// actualizarEstadoItem reads the record item and acts only on INICIALIZAR.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		
		invocarHijo(ceNovDetReclasifSaldosContabilidadTR);
	}
	

	
	protected void cambiaSelectedRecord(ListGridRecord record) {
	    this.record = record;
	    
	    // Button 1 is enabled only for a non-null row. It is then disabled again if tercero is
	    // null or if nuevo_saldo is 0; either check alone is enough to disable it.
	    if (record == null) {
	    	getButton1().disable();
	    } else {
	    	getButton1().enable();
	    	if (this.record.getAttributeAsString(NovedadReclasifSaldosContabilidadDS.Fields.tercero.toString()) == null) {
	    		getButton1().disable();
	    	}
	    	if (this.record.getAttributeAsFloat(NovedadReclasifSaldosContabilidadDS.Fields.nuevo_saldo.toString()) == 0) {
	    		// Nuevo saldo es 0...
	    		getButton1().disable();
	    	}
	    }
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		id_cia = new CcTextItem("id_cia", "id_cia");
		// Fixed company value 1, kept hidden.
		id_cia.setDefaultValue(1);
		id_cia.setVisible(false);
		
		anhos = new CcAnho();
		// Renamed to id_vigencia and id_periodo_contable, the same names the child editor reads
		// from the selected row.
		anhos.setName("id_vigencia");
		mes = new CcMes();
		mes.setName("id_periodo_contable");
		id_cen_op = new CcCentroOperaciones();
		
		cuenta = new CcCuentaContab();
		// The account and both range bounds start with the same value, so the initial range covers
		// a single account.
		cuenta.setValue(249040);
		cuenta.setRequired(true);
		subc_ini = new CcCuentaContab();
		subc_ini.setName("subc_ini");
		subc_ini.setValue(249040);
		subc_ini.setRequired(true);
		subc_fin = new CcCuentaContab();
		subc_fin.setName("subc_fin");
		subc_fin.setValue(249040);
		subc_fin.setRequired(true);
		
		id_mae_ter = new CcMaeTer();
		
		auxiliar = new CcAuxiliarcontab();
		// The auxiliary and its hidden id start with preset values. Clicking the account or
		// changing it clears the auxiliary, but leaves id_auxiliar as it was.
		auxiliar.setValue("030");
		
		id_auxiliar= new CcTextItem("id_auxiliar", "id_auxiliar");
		id_auxiliar.setValue(5862);
		
		FormItem[] items = new FormItem[] { nombre_reporte, anhos, mes, id_cen_op, 
				id_cia, cuenta, subc_ini, subc_fin, id_mae_ter, auxiliar, id_auxiliar };
		
		return items;
	}


	@Override
	protected FormItem[] filterFechas() {
		return null;
	}


	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
