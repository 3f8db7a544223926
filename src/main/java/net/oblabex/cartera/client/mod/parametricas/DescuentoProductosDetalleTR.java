/*
 * Links products to one discount. Grid A lists products from ProductoDS and is filtered by code,
 * description and operations center. Grid B lists the detail rows of the discount from
 * DescuentoProductosDetalleDS. actualizarEstadoItem must receive the discount record first: it
 * stores the record in rec, and through initFields it adds the discount id to criteriaB and draws
 * the header. Assigning one product or every product writes through a data source, and on success
 * eventoFiltrarTransaction refetches both grids.
 */
package net.oblabex.cartera.client.mod.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.util.ValueCallback;
import com.smartgwt.client.widgets.Dialog;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.parametricas.DescuentoProductosDS;
import net.oblabex.cartera.client.ds.parametricas.DescuentoProductosDetalleDS;
import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.cartera.client.ds.transaccion.AddAllAprodDescDS;
import net.oblabex.cartera.client.mod.cc.inventario.CcCentroOperaciones;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.TransferirTR;
import net.oblabex.client.util.winModal.WinModalError;

public class DescuentoProductosDetalleTR extends TransferirTR {

	/**
	 * Created in generarFilterItems and read again by eventoPasarTodos, so the filter form must
	 * exist before "pass all" runs.
	 */
	private CcTextItem desc;
	private CcTextItem codigo;
	/**
	 * Criteria for grid B, created once in init; initFields adds the discount id to it before grid
	 * B is fetched.
	 */
	private Criteria criteriaB;
	/**
	 * The last discount record seen by actualizarEstadoItem; eventoFiltrarTransaction puts it back
	 * as the record item.
	 */
	public Record rec;
	
	
	
	public Record getRec() {
		return rec;
	}

	public void setRec(Record rec) {
		this.rec = rec;
	}

	public DescuentoProductosDetalleTR() {
		init();
	}

	/**
	 * Hides the five generic buttons, keeps Volver, Filtrar and "pass all", and binds each grid to
	 * its data source and criteria. criteriaB must be created before grid B is given it.
	 */
	private void init() {
		criteriaB = new Criteria();
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);		
		setVisibleVolverButton(true);
		setTitulo("Detalle del Descuento");		
		hideEditLayout(null);
		getFiltrarButton().setVisible(true);		
		setVisiblePasarTodos(true);
		getListGridA().setDataSource(ProductoDS.getInstance());
		getListGridA().setCriteria(getCriteriaFilter());
		getListGridA().setFields(ProductoDS.getInstance().defineListGridFields());
		
		getListGridB().setDataSource(
				DescuentoProductosDetalleDS.getInstance());
		getListGridB().setCriteria(criteriaB);
		getListGridB().setFields(DescuentoProductosDetalleDS.getInstance().defineListGridFields());
		
	}


	@Override
	protected ListGridSH defineAdminGridA() {
		ListGridSH grillaA = super.defineAdminGridA();
		grillaA.setTituloGrilla("Productos");		
		// Grid A does not fetch by itself; eventoFiltrarTransaction fetches it with the current
		// filter once a discount is loaded.
		grillaA.setAutoFetchData(false);
		return grillaA;
	}

	@Override
	protected ListGridSH defineAdminGridB() {
		ListGridSH grillaB = super.defineAdminGridB();
		grillaB.setTituloGrilla("Productos del Descuento");
		grillaB.setAutoFetchData(true);
		return grillaB;
	}
	
	/**
	 * INICIALIZAR and ACTUALIZAR with a record both lead to initFields; any other action only
	 * refreshes rec.
	 */
	@Override
	public void actualizarEstadoItem() {
		if(getRecordItem()!=null){
			rec=getRecordItem();
		}
		if(getAccionItem().compareTo(ConstanteItem.INICIALIZAR) == 0 &&
				getRecordItem()!=null) {
			initFields();
		}
		if(getAccionItem().compareTo(ConstanteItem.ACTUALIZAR) == 0 &&
				getRecordItem()!=null) {
			initFields();
		}
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		// When a record item is present, it is replaced by rec, the discount captured in
		// actualizarEstadoItem.
		if(getRecordItem()!=null){
			setRecordItem(rec);	
		}
		
		showVolverButton();
		showFilterLayout(null);
		showResultadosLayout(null);
		
		// The caches are invalidated first, so both fetches go back to their data sources and show
		// rows added since the last fetch.
		getListGridA().invalidateCache();
		getListGridA().fetchData(getCriteriaFilter());
		
		getListGridB().invalidateCache();
		getListGridB().fetchData(criteriaB);
		
	}
	
	

	@Override
	protected FormItem[] generarFilterItems() {
		// codigo and desc are kept in fields for eventoPasarTodos; the operations-center combo is
		// kept only in the returned array.
		codigo = new CcTextItem("codigo", "Codigo");
		desc = new CcTextItem("descripcion", "Descripción");
		CcCentroOperaciones op= new CcCentroOperaciones();
		codigo.setOnClickClear(true);
		desc.setOnClickClear(true);
		FormItem[] array = { codigo, desc,op};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() { return null; }
	
	
	@Override
	protected String defineServicioJasper() { return null; }
	
	
	/**
	 * Header entries map labels to values: description, general percentage and observation carry
	 * field names, while the two dates are read from the record and passed already formatted as
	 * dd/MM/yyyy. The method then adds the discount id to criteriaB and refetches both grids.
	 */
	private void initFields(){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("Descripcion", DescuentoProductosDS.Fields.descripcion.toString());
			map.put("Porcentaje General", DescuentoProductosDS.Fields.porcentaje_general.toString());		
			Date temp= getRecordItem().getAttributeAsDate(DescuentoProductosDS.Fields.fecha_ini.toString());
			map.put("Fecha Inicio",DateToolSH.formatDate(temp, "dd/MM/yyyy"));		
			temp= getRecordItem().getAttributeAsDate(DescuentoProductosDS.Fields.fecha_fin.toString());
			map.put("Fecha Fin",DateToolSH.formatDate(temp, "dd/MM/yyyy"));		
			map.put("Observacion", DescuentoProductosDS.Fields.observacion.toString());
		createHtmlHead(map, 2);
		criteriaB.addCriteria(DescuentoProductosDetalleDS.Fields.id_descuento_prod.toString(), 
				getRecordItem().getAttribute(DescuentoProductosDS.Fields.id_descuento_prod.toString()));
		
		eventoFiltrarTransaction();
	}
	
	@Override
	protected void eventoAsignar(){
		// Only the product selected in grid A is assigned; with nothing selected the user is
		// warned and nothing is sent.
		final Record listA = this.getListGridA().getSelectedRecord();
		if (listA != null) {
				
			if(this.validarAsignar()==true){
					Dialog dia = new Dialog();			
					dia.setWidth(330);
					// The discount's general percentage is the default answer. A value of exactly
					// "0" skips the prompt and shows the all-added message instead.
					String porc =getRecordItem().getAttribute(DescuentoProductosDS.Fields.porcentaje_general.toString());
					if(!porc.equals("0")){
					SC.askforValue("Descuento de Productos",
							"¿Que descuento desea aplicar? (Min: 1, Max: 99.99)",porc,
					new ValueCallback() {
						@Override
						public void execute(String value) {
							if (value != null) {
								try{
									Float num = Float.parseFloat(value);
									// Accepts 1 to 99.99 inclusive. The !(num >= 1) form also
									// refuses NaN. "0.5", "100" and "abc" (NumberFormatException)
									// all reach the catch below and its message.
									if(!(num >= 1) || num > Float.parseFloat("99.99") ){
										throw new Exception();
									}
									
									// The new detail row holds the discount id from the record
									// item, the product id from the selected row and the chosen
									// percentage.
									Record temp = new Record();
									
									temp.setAttribute(DescuentoProductosDetalleDS.Fields.id_descuento_prod.toString(),			
											getRecordItem().getAttribute(DescuentoProductosDetalleDS.Fields.id_descuento_prod.toString()));
									
									temp.setAttribute(DescuentoProductosDetalleDS.Fields.id_producto.toString(),
											listA.getAttribute(ProductoDS.Fields.id_producto.toString()));
									
									temp.setAttribute(DescuentoProductosDetalleDS.Fields.porc_desc.toString(),num);
									
									
									DescuentoProductosDetalleDS.getInstance().addData(temp,new DSCallback() {			
											@Override
											public void execute(DSResponse response, Object rawData, DSRequest request) {
												// The response is reported first; a non-zero status
												// stops there, and success refetches both grids so
												// the new row appears in grid B.
												WinModalError.mostrarMensaje(response, rawData, request);
												if (response.getStatus() != 0)
													return;
												else
												eventoFiltrarTransaction();
											}
										});
									
								}
								catch(Exception e){
									SC.say(value+" no es un valor correcto!");
								}
							}
						}
					},dia);
					
					}
					else {
						SC.say("Todos los elementos de este detalle ya han sido agregados");
					}
					
			} else {
				AlertMessagePanel.getInstance().warningMessage("El elemento ya ha sido agregado o esta siendo usado en otro movimiento!");
			}
		} else {
			SC.warn("Debe seleccionar un elemento primero");
		}
	}
	
	private boolean validarAsignar() {
		
		return true;
	}
	
	@Override
	public void eventoPasarTodos(){
		
		// After confirmation, sends one record to AddAllAprodDescDS. It carries the discount id,
		// the general percentage and the code and description filter texts, each text only when it
		// is not null.
		SC.ask("¿Esta seguro que desea agregar todos los productos al descuento?", new BooleanCallback() {
			@Override
			public void execute(Boolean value) {	
				if(value){
					Record temp = new Record();
					
					temp.setAttribute(DescuentoProductosDetalleDS.Fields.id_descuento_prod.toString(),			
							getRecordItem().getAttribute(DescuentoProductosDetalleDS.Fields.id_descuento_prod.toString()));
					
					temp.setAttribute(DescuentoProductosDetalleDS.Fields.porc_desc.toString(),
							getRecordItem().getAttribute(DescuentoProductosDS.Fields.porcentaje_general.toString()));	
					
					if(codigo.getValueAsString()!=null){
						temp.setAttribute("codigo", codigo.getValueAsString());
					}
					if(desc.getValueAsString()!=null){
						temp.setAttribute("descripcion", desc.getValueAsString());
					}
					
					AddAllAprodDescDS.getInstance().addData(temp,new DSCallback() {			
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								// On error the grids stay as they were; on success they are
								// refetched and a success message is shown.
								if (response.getStatus() != 0)
									return;
								eventoFiltrarTransaction();
								AlertMessagePanel.getInstance().successfulMessage("Todos los productos fueron agregados exitosamente.");
							}
						});

				}
			}
		});
		
}  
	
	
}
