/*
 * Filter screen for the accounting balance reclassification report, on FiltroGeneralTR with
 * InfReclasificacionSaldosContabilidadDS. It collects a required date range, an account, an
 * auxiliary, and the previous and current beneficiaries. The visible catalogo account drives two
 * dependants. The first is a hidden copy, subc_ini, that holds the account under the name
 * catalogo. The second is the auxiliary selector, registered with the account through
 * addItemFiltro and enabled only when the chosen account uses auxiliaries.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.report.InfReclasificacionSaldosContabilidadDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.contabilidad.CcAuxiliarcontab;
import net.oblabex.cartera.client.mod.cc.contabilidad.CcCuentaContab;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class InfReclasificacionSaldosContabilidadTR extends FiltroGeneralTR {
	
	private final String titulo = "Informe de Reclasificación Saldos Contabilidad";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCuentaContab catalogo;
	private CcCuentaContab subc_ini;
	private CcAuxiliarcontab auxiliar;
	private CcMaeTer beneficiario_ant;
	private CcMaeTer beneficiario;

	public InfReclasificacionSaldosContabilidadTR() {
		super(InfReclasificacionSaldosContabilidadDS.getInstance());
		inicializar();
	}
	
	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// Hidden and filled only by catalogo's handlers, so its value follows the account picked
		// there.
		subc_ini.setVisible(false);
		beneficiario_ant.setOnClickClear(true);
		beneficiario.setOnClickClear(true);
		auxiliar.setOnClickClear(true);
		
		auxiliar.addItemFiltro(catalogo);
		// Clicking the account resets the whole chain. The account, its hidden copy and the
		// auxiliary are cleared, and the auxiliary is disabled and no longer required, so no
		// auxiliary from an earlier account remains.
		catalogo.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				catalogo.clearValue();
				subc_ini.clearValue();
				auxiliar.clearValue();
				auxiliar.setRequired(false);
				auxiliar.disable();
			}
		});
		catalogo.addChangedHandler(new ChangedHandler() {
			
			public void onChanged(ChangedEvent event) {
				// With no selected record the dependants are left unchanged.
				if(catalogo.getSelectedRecord() != null){
					subc_ini.setValue(catalogo.getValue());
					auxiliar.clearValue();
					// The account record's usa_auxiliar attribute decides whether the auxiliary
					// can be chosen: true enables it, otherwise it stays disabled. It is cleared
					// either way because it belonged to the previous account.
					if(catalogo.getSelectedRecord().getAttributeAsBoolean("usa_auxiliar")){
						auxiliar.enable();
					}else{
						auxiliar.disable();
					}
				}
			}
		});
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord sel) {}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Novedad", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Novedad", false, true);
		catalogo = new CcCuentaContab();
		subc_ini = new CcCuentaContab();
		// The hidden copy carries the name catalogo, so the account is submitted under that name.
		subc_ini.setName("catalogo");
		subc_ini.setRequired(true);
		auxiliar = new CcAuxiliarcontab();
		auxiliar.setName("auxiliar");
		beneficiario_ant = new CcMaeTer();
		beneficiario_ant.setTitle("Beneficiario Anterior");
		// A separate name keeps the previous beneficiary apart from the current one, which keeps
		// its own name.
		beneficiario_ant.setName("id_mae_ter_ant");
		beneficiario = new CcMaeTer();
		beneficiario.setTitle("Beneficiario Actual");
		FormItem[] items = {nombre_reporte, fecha_ini, fecha_fin, catalogo, subc_ini, auxiliar,
				beneficiario_ant, beneficiario};
		
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns the same two date items that generarFilterItems created, so it depends on that
		// method having run.
		FormItem[] items = {fecha_ini, fecha_fin};
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		return InfReclasificacionSaldosContabilidadDS.getInstance().JASPER_NAME.toString();
	}

	
}
