/*
 * Product query screen built on a fixed-grid base. generarFilterItems creates unidad, grupo, area,
 * clasificación tributaria and tipo débito selectors plus an estado checkbox, and inicializar then
 * configures those same items. defineListGrid supplies a row-numbered grid over ProductoDS's query
 * data source, and hovering a row pops up a detail viewer of that row. The report service name
 * comes from ProductoDS's JASPER_NAME, and no date items are used.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.viewer.DetailViewer;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.cartera.client.mod.cc.CcAreas;
import net.oblabex.cartera.client.mod.cc.CcGrupoGi;
import net.oblabex.cartera.client.mod.cc.parametricas.CcClasificacionTributaria;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.cartera.client.mod.cc.parametricas.CcUnidadMedida;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

public class ReConsultaProductoTR extends ConsultaFijaTR {
	
	/**
	 * These filter items are created in generarFilterItems, not at declaration, and inicializar
	 * configures them.
	 */
	private CcUnidadMedida unidad;
	private CcGrupoGi grupoi;
	private CcAreas areas;
	private CcClasificacionTributaria clasif;
	private CcTipoDebito tipoDebito;
	private CheckboxItem estado;
	
	public ReConsultaProductoTR() {
		inicializar();
	}
	
	/**
	 * Sets clear-on-click on every selector and names and labels the estado checkbox. Each
	 * statement reads a field assigned only in generarFilterItems, so those items must already
	 * exist when the constructor calls this method.
	 */
	private void inicializar(){
		
		this.setUrlAdmin(true);
		
		tipoDebito.setOnClickClear(true);
		unidad.setOnClickClear(true);
		grupoi.setOnClickClear(true);
		areas.setOnClickClear(true);
		clasif.setOnClickClear(true);
		
		estado.setName("estado");
		estado.setTitle("Estado");
		estado.setDefaultValue(false);
		
		estado.addItemHoverHandler(new ItemHoverHandler() {
			
			@Override
			public void onItemHover(ItemHoverEvent event) {
				String prompt = "Seleccionelo, para mostrar solo los productos activos";
				// Set lazily in the hover handler, so the checkbox has no prompt until the first
				// hover.
				estado.setPrompt(prompt);
			}
		});
		
		
		setTitulo("Consulta Producto");
		
	}
	
	@Override
	public ListGrid defineListGrid() {
		// Anonymous subclass, so each hovered cell can return a custom component instead of plain
		// hover text.
		final ListGrid producto= new ListGrid(){
			// Shows the product detail when hovering over a row
			@Override
			protected Canvas getCellHoverComponent(Record record,
					Integer rowNum, Integer colNum) {
				
				 // A new viewer is built on every hover call, 400 pixels wide, with labels taken
				 // from the fields below.
				 final DetailViewer detailViewer = new DetailViewer();
			        detailViewer.setWidth(400);
			        detailViewer.setDataSource(ProductoDS.getInstance());
			        DetailViewerField field;
			        // Sized for exactly ten fields: i starts at 0 and is pre-incremented nine
			        // times, so the last field, IVA, lands at index 9. Adding a field means
			        // enlarging this array.
			        DetailViewerField[] fieldViewer = new DetailViewerField[10];
			        int i = 0;
			        
			        field = new DetailViewerField(ProductoDS.Fields.codigo.toString(), "Código");
			        fieldViewer[i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.descripcion.toString(), "Descripción");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.descripcion_um.toString(), "Unidad medida");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.descripcion_gru.toString(), "Grupo");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.cod_dian.toString(), "DIAN");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.descripcion_area.toString(), "Área");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.precio_ven_pub.toString(), "Precio Venta");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.valor_unitario.toString(), "Valor Unitario");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.descripcion_clatri.toString(), "Clasif. Tributaria");
			        fieldViewer[++i] = field;
			        field = new DetailViewerField(ProductoDS.Fields.por_iva.toString(), "IVA");
			        fieldViewer[++i] = field;
			        
			        detailViewer.setFields(fieldViewer);
			        Criteria criteria = new Criteria();
			        criteria.addCriteria("id_producto", record
			                                                      .getAttribute("id_producto"));
			        // The viewer shows the grid row's own record, so it can only display values
			        // that are present on that record.
			        detailViewer.setData(new Record[] { record });
			        return detailViewer;
			}
		};
		// With auto fetch off, the grid stays empty until something explicitly fetches its data.
		producto.setAutoFetchData(false);
		producto.setShowRecordComponents(true);
		producto.setShowRecordComponentsByCell(true);
		producto.setShowAllRecords(false);
		producto.setShowRowNumbers(true);
	    // These three hover settings work together with the overridden getCellHoverComponent
	    // above, which supplies the hover content.
	    producto.setCanHover(true);
	    producto.setShowHover(true);
	    producto.setShowHoverComponents(true);
	    // The grid reads from the query data source obtained from ProductoDS, while the hover
	    // viewer is bound to ProductoDS itself.
	    producto.setDataSource(ProductoDS.getInstance().getConsultaDS());
	    Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // One formatter helper for the grid; only the valor unitario column uses it, with the
        // MONEY format.
        CellFormat format = new CellFormat(); 
        // Columns without a width, such as Descripción, share the space left after the fixed
        // widths of 70, 70, 150, 80 and 50, which is 420 pixels in all.
        ListGridField f =  new ListGridField(ProductoDS.Fields.codigo.toString(), "Código",70);  
        fields.add(f);
        f = new ListGridField(ProductoDS.Fields.descripcion.toString(), "Descripción");  
        fields.add(f);
        f =  new ListGridField(ProductoDS.Fields.descripcion_um.toString(), "U. medida",70);  
        fields.add(f);
        f =  new ListGridField(ProductoDS.Fields.descripcion_area.toString(), "Área",150);  
        fields.add(f);
        f = new ListGridField(ProductoDS.Fields.valor_unitario.toString(), "Valor Unitario",80);  
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));  
        fields.add(f);
        f =  new ListGridField(ProductoDS.Fields.estado.toString(), "Estado",50);  
        fields.add(f);
        
        // Converts the collection to the array form that setFields takes; the zero-length array
        // only supplies the element type.
        producto.setFields(fields.toArray(new ListGridField[0]));
	    return producto;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		unidad = new CcUnidadMedida();
		grupoi = new CcGrupoGi();
		// Renamed to id_grupo, so its value is keyed by that name in the form values.
		grupoi.setName("id_grupo");
		areas = new CcAreas();
		clasif = new CcClasificacionTributaria();
		tipoDebito = new CcTipoDebito();
        estado = new CheckboxItem();
        
		// The order in which the filter items are handed to the base class, with estado last.
		FormItem[] arrayItems = new FormItem[] { unidad, grupoi,areas,clasif,tipoDebito,estado};
		return arrayItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	
	@Override
	protected String defineServicioJasper() {
		return ProductoDS.getInstance().JASPER_NAME;
	}
	
}
