package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

/**
 * Summary counterpart of ConsoVentasMensDETDS. Its Fields lack the product columns that the detail
 * version has.
 */
public class ConsoVentasMensRESDS extends BaseDataSource {
	
	/**Enumeration campos requeridos.*/
	public enum Fields {
		/**
		 * Constant names become field names through toString(). orden and the id_ constants are
		 * not referenced in this class.
		 */
		orden,id_punto_venta,pv,grupo,id_grupo,cantidad,subtotal,recaudado,cartera
	}
	
	/** the single static instance of this class*/
	private static ConsoVentasMensRESDS instance = null;
	
	/** This method is used to obtain the single static instance of this class. If 
	 * the instance does not yet exist in memory, this operation will create it.
	 *
	 * @return
	 * the single instance of this class
	 */
	public static ConsoVentasMensRESDS getInstance() {
	    // The instance is created on the first call. The private constructor makes this the only
	    // way to obtain one.
	    if (instance == null) {
		    // Built with TypeDS.SUM, using one name for both the module and the Jasper report.
		    instance = new ConsoVentasMensRESDS(TypeDS.SUM, "inf_consol_ven_men_res", "inf_consol_ven_men_res");
	        }
	    return instance;
	}
	
	/** 
	 * ConsoVentasMensRESDS creates a new DataSource object
	 * @param typeDS  Tipo de Datasource. opc's.
	 * @param mod_name String Nombre lógico del modúlo
	 * @param jasper_name String Nombre del modúlo en Jasper
	 */
	private ConsoVentasMensRESDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
		
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f=new DataSourceField(Fields.pv.toString(), FieldType.INTEGER, "Punto Venta");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.cantidad.toString(), FieldType.INTEGER, "Cantidad");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.subtotal.toString(), FieldType.FLOAT, "Subtotal");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.recaudado.toString(), FieldType.FLOAT, "Recaudado");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.cartera.toString(), FieldType.FLOAT, "Cartera");
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[0]); 
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fieldsDS =new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		
		// No widths are given, so column sizes are left to the grid. Only the money columns set a
		// formatter and right alignment.
		f=new ListGridField(Fields.pv.toString(), "Punto Venta");
		fieldsDS.add(f);
		
		f=new ListGridField(Fields.grupo.toString(), "Grupo");
		fieldsDS.add(f);
		
		f=new ListGridField(Fields.cantidad.toString(), "Cantidad");
		fieldsDS.add(f);
		
		f=new ListGridField(Fields.subtotal.toString(), "Sub Total");
		f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		
		f=new ListGridField(Fields.recaudado.toString(), "Recaudado");
		f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		
		f=new ListGridField(Fields.cartera.toString(), "Cartera");
		f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new ListGridField[0]); 
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// No replacement form items for this report.
		return null;
	}
		
}
