/*
 * Links a tercero to a punto de venta through the ejecutivo_cuenta module. getInstance creates one
 * CRUD-typed instance on first call, and the private constructor allows no others. A record holds
 * two required integer ids and an estado flag, and no field is marked as the primary key. The grid
 * reads the display columns nombre_pv, num_doc_tercero and razon_soc by name, while the form
 * supplies a tercero picker and a punto de venta picker.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.ds.BaseDataSource;

public class EjecutivoCuentaDS extends BaseDataSource {
	private static EjecutivoCuentaDS instance = null;     

	public enum Fields {id_punto_venta, id_mae_ter, estado,nombre_pv, descripcion_pv, num_doc_tercero,razon_soc, completo_tercero}

	public static EjecutivoCuentaDS getInstance() {
		if (instance == null) {
			instance = new EjecutivoCuentaDS(TypeDS.CRUD, "ejecutivo_cuenta", "ejecutivo_cuenta");
		}
		return instance;
	}


	private EjecutivoCuentaDS (TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Both ids are required, so a record fails validation unless it has a tercero and a punto
		// de venta.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id Mae Ter");               
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Punto Venta");
		f.setRequired(true);
		fieldsDS.add(f);        	
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);        	
		return fieldsDS.toArray(new DataSourceField[0]);
	}


	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();    	
		// Punto de Venta (250), Documento (200) and Estado (80) have fixed widths. Tercero has
		// none set here.
		ListGridField f = new ListGridField(Fields.nombre_pv.toString(),"Punto de Venta", 250);
		fields.add(f);			
		f = new ListGridField(Fields.num_doc_tercero.toString(),"Documento", 200);
		fields.add(f);
		f = new ListGridField(Fields.razon_soc.toString(),"Tercero");
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(),"Estado", 80);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);    	
	}


	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The tercero picker gets the attribute filter estado = "1" before it goes into the form.
		// Both pickers are set to clear on click.
		CcMaeTer minero = new CcMaeTer();
		minero.addAttributeFilter("estado","1");
		CcPuntoVenta puntoVenta =new CcPuntoVenta();
		minero.setOnClickClear(true);
		puntoVenta.setOnClickClear(true);
		FormItem[] array = {minero,puntoVenta};
		return array;
	}


}
