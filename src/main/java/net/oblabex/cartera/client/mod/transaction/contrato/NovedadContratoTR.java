/*
 * Filter screen over the contract data source for choosing a contract, with its estado flag set,
 * for which a novelty is registered in NovedadDetalleContratoTR. generarFilterItems creates and
 * links the filter items. inicializar configures those items and the buttons afterwards, so the
 * items must exist before it runs. The contract item's handlers keep the start date and the shared
 * year_contrato property in step with the chosen contract's year, and inicializar uses that
 * property to restore the date and re-filter. Grid selection sets the record that eventoBoton1
 * sends to the child.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcSupervisorContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcTipoContrato;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

/**
 * Transacción que filtra contratos para registrar sus novedades.
 */
public class NovedadContratoTR extends FiltroGeneralTR {

	/**
	 * Screen title, also reused as the default value of nombre_reporte.
	 */
	private String titulo = "Novedades Contrato";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;
	/**
	 * Registered as a child in the constructor and invoked by eventoBoton1.
	 */
	GenericTransaction novedadDetalleContratoTR    = new NovedadDetalleContratoTR();

	private ListGridSH adminGrid;
	/**
	 * Currently selected row, or null with no selection.
	 */
	private ListGridRecord record;

	public NovedadContratoTR() {
		super(ContratoDS.getInstance());
		addTransaction(novedadDetalleContratoTR);
		inicializar();
	}

	/**
	 * Depends on generarFilterItems having assigned nombre_reporte, fecha_ini, fecha_fin and
	 * contrato, which are dereferenced without checks.
	 */
	public void inicializar(){
		this.setTitulo(this.titulo);		
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Registrar Novedad");
		this.getButton1().setWidth(200);
		this.getButton1().setIcon("./icon/add.png".toString());
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);

		this.nombre_reporte.setVisible(false);		
		this.fecha_ini.setRequired(true);	
		this.fecha_fin.setRequired(true);
		this.fecha_ini.updateYearFirstDay();

		// Restaura el año del contrato guardado y vuelve a filtrar
		if(this.contrato.getValueAsString()!=null){				
			// year_contrato is written only as an integer string or as an empty string by the
			// handlers in this class. Skipping the empty case keeps Integer.parseInt from
			// throwing. The parsed year is given to fecha_ini.updateFirstDay, then the filter runs
			// again.
			String year_contrato = AppPropertiesHolder.getInstance().getProperty("year_contrato");	
			if (year_contrato != null && !year_contrato.isEmpty()){
				int year = Integer.parseInt(year_contrato);
				this.fecha_ini.updateFirstDay(year);
				this.eventoFiltrarTransaction();			
			}			
		}		
	}

	/**
	 * All four buttons are disabled before any check, so a null record leaves everything off. A
	 * record whose estado is true turns all four back on, although only Button1 is visible.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record=record;		

		this.getButton1().disable();
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();

		if(record==null)return;
		if(record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString())){
			this.getButton1().enable();
			this.getButton2().enable();
			this.getButton3().enable();
			this.getButton4().enable();
		}			
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// The hidden report-name item takes the screen title as its default.
		nombre_reporte.setDefaultValue(this.titulo);

		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Contrato", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_tipo_contrato =new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);

		contrato = new CcContrato();
		// Makes the contract list depend on id_tipo_contrato, so the type's ChangedHandler clears
		// any contract chosen earlier.
		contrato.addItemFiltro(id_tipo_contrato);

		entidad = new CcEntidadContrato();

		id_tipo_contrato.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Clearing avoids keeping a contract that may fall outside the newly selected
				// type.
				contrato.clearValue();
			}
		});

		supervisor =new CcSupervisorContrato();
		supervisor.setName("id_supervisor_cont");
		supervisor.setTitle("Supervisor");
		supervisor.setOnClickClear(true);

		contrato.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				// With a selected contract, its id_anhos goes to fecha_ini.updateFirstDay and is
				// saved as year_contrato. Without one, the start date uses updateYearFirstDay and
				// the saved year is blanked.
				if(contrato.getSelectedRecord() != null){
					int year = contrato.getSelectedRecord().getAttributeAsInt("id_anhos");
					fecha_ini.updateFirstDay(year);
					AppPropertiesHolder.getInstance().putProperty("year_contrato", String.valueOf(year));
				}else{
					fecha_ini.updateYearFirstDay();
					AppPropertiesHolder.getInstance().putProperty("year_contrato", "");
				}
			}
		});

		contrato.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				// Clicking the contract item already resets the date and blanks the saved year.
				// Picking a contract afterwards fires the change handler, which sets them again.
				fecha_ini.updateYearFirstDay();
				AppPropertiesHolder.getInstance().putProperty("year_contrato", "");
			}
		});		

		FormItem[] fi = {nombre_reporte,fecha_ini, fecha_fin, 
				id_tipo_contrato, contrato, entidad, supervisor
		};
		return fi;
	}

	@Override
	protected FormItem[] filterFechas()
	{
		// Same fecha_ini and fecha_fin objects created by generarFilterItems.
		FormItem[] f = {fecha_ini,fecha_fin }	;
		return f;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};

		adminGrid.setTituloGrilla("Contratos");
		adminGrid.setAdminFields(ContratoDS.getInstance().getFieldsLabel());
		// Data is fetched in pages of 500 rows and the grid fetches automatically.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setAutoFetchData(true);

		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {
		// The record is non-null and active whenever Button1 can be pressed, because only
		// cambiaSelectedRecord enables it. It is passed on with ConstanteItem.INICIALIZAR.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(novedadDetalleContratoTR);
	}

}
