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
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class ModificacionSupervisorTR extends FiltroGeneralTR {

	private String titulo = "Modificar Supervisor Contrato";

	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	private CcTipoContrato id_tipo_contrato;
	private CcContrato contrato;
	private CcEntidadContrato entidad;
	private CcSupervisorContrato supervisor;

	/*
	 * esta transaction tiene mas transactions pero como husped, para poder
	 * invocar se debe tener un boton especial para llamar el evento del hijo.
	 */

	GenericTransaction detalleModificacionSupervisorTR = new DetalleModificacionSupervisorTR();

	/*
	 * declarar todos los control que tendra la transaction
	 */

	private ListGridSH adminGrid;

	private ListGridRecord record;

	public ModificacionSupervisorTR() {
		super(ContratoDS.getInstance());
		addTransaction(detalleModificacionSupervisorTR);
		//realiza el llamado al metodo que configura la transaction
		this.inicializar();
	}

	/*
	 * define la configuracion principal de la transaction
	 */
	public void inicializar() {
		/*
		 * establece el titulo de la transaction
		 */
		this.setTitulo(titulo);
		/*
		 * acciones para el boton 1
		 */
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Registrar Modificación");
		this.getButton1().setWidth(200);
		this.getButton1().setIcon("./icon/add.png".toString());

		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);

		this.getButton4().setVisible(false);
		/*
		 * campo oculto para enviar en la parte superior el titulo con el mismo
		 * nombre de la transaction
		 */
		this.nombre_reporte.setVisible(false);

		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);

		this.fecha_ini.updateYearFirstDay();

	}

	/*
	 * evento del listgrid cuando hay un cambio en la seleccion del registro
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		/*
		 * listGrid: es el record seleccionado al listGrid
		 */
		// capturar el record
		this.record = listGridRecord;
		/*
		 * Desactivar los botones de acciones primero
		 */
		this.getButton1().disable();
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();

		if (listGridRecord == null) {
			return;
		}

		/*
		 * habilitara los botones de accion solo si el registro seleccionado
		 * esta activo (Asumiendo que se tiene un campo estado en el DS)
		 */
		if (listGridRecord.getAttributeAsBoolean(ContratoDS.Fields.estado.toString())) {

			this.getButton1().enable();
			this.getButton2().enable();
			this.getButton3().enable();
			this.getButton4().enable();

		}

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);

		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setName("id_tipo_contrato");
		id_tipo_contrato.setTitle("Tipo Contrato");
		id_tipo_contrato.setOnClickClear(true);

		contrato = new CcContrato();
		contrato.addItemFiltro(id_tipo_contrato);

		entidad = new CcEntidadContrato();

		id_tipo_contrato.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				contrato.clearValue();
			}
		});
		
        supervisor = new CcSupervisorContrato();
        supervisor.setName("id_supervisor_cont");
        supervisor.setTitle("Supervisor");
        supervisor.setOnClickClear(true);
				
        contrato.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				if(contrato.getSelectedRecord()!=null){
					int year = contrato.getSelectedRecord().getAttributeAsInt("id_anhos");
					fecha_ini.updateFirstDay(year);
				}else{
					fecha_ini.updateYearFirstDay();
				}
				
					
			}
		});
        
        contrato.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				fecha_ini.updateYearFirstDay();
			}
		});

		FormItem[] array = { nombre_reporte,
				fecha_ini,fecha_fin,
				id_tipo_contrato,contrato,entidad,supervisor
                };
		return array;

	}

	@Override
	protected FormItem[] filterFechas() {

		FormItem[] array = { fecha_ini, fecha_fin };

		return array;

	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {

		};
		/*
		 * definir el titulo de la grilla
		 */
		adminGrid.setTituloGrilla("Contratos");
		/*
		 * definir los campos para el listgrid
		 */
		adminGrid.setAdminFields(ContratoDS.getInstance().getFieldsLabel());
		/*
		 * cantidad de datos por paginas
		 */
		adminGrid.getListGrid().setDataPageSize(500);
		/*
		 * definir si es o no con paginado la grilla
		 */
		adminGrid.setAutoFetchData(true);

		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {
		this.setRecordItem(this.record);
		// establece que el hijo ejecute sus eventos de inicializacion
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		// invoca en memoria al hijo
		this.invocarHijo(detalleModificacionSupervisorTR);

	}

}
