package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoCalculo;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Data source for "ca_formula". It stores a named formula text together with its calculation type.
 */
public class FormulaDS extends BaseDataSource {
	
	public static enum Fields
	{
		id_formula,
		id_tipo_calculo,
		formula,
		nombre,
		codigo_tc,
		descripcion_tc
	}
	/**
	 * Singleton de FormulaDS
	 */
	private static FormulaDS instance = null;

	/**
	 * Método singleton para crear FormulaDS
	 * @return FormulaDS
	 */
	public static FormulaDS getInstance() {
		if (instance == null) {
			instance = new FormulaDS (TypeDS.CRUD,
					"ca_formula",
					"ca_formula");
		}
		return instance;
	}

	/**
	 * Contructor para definir los campos de la formula.
	 */
	public FormulaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Define todos los campos de la formula para usar en los estandares de
	 * SmartGWT.
	 * @return DataSourceField[]
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f; 
	    
		f = new DataSourceField(Fields.id_formula.toString(), FieldType.INTEGER, "Id Formula");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
	    
		// Despite its name, id_tipo_calculo is declared as text of up to 20 characters. The form
		// fills it through the CcTipoCalculo picker.
		f = new DataSourceField(Fields.id_tipo_calculo.toString(), FieldType.TEXT, "Tipo", 20);
        f.setRequired(true);
        fieldsDS.add(f);
	    
        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 64);
        f.setRequired(true);
        fieldsDS.add(f);
        
		// 2048 matches formula.setLength(2048) in the form. Keep the two equal.
		f = new DataSourceField(Fields.formula.toString(), FieldType.TEXT, "Formula", 2048);
        f.setRequired(true);
        fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Define los campos que se desean mostrar de la formula para usar en
	 * los estandares de SmartGWT.
	 * @return ListGridField[]
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat cellFormat = new CellFormat();

		ListGridField f;
		
		// descripcion_tc is a grid column only and not a declared data source field. It shows only
		// when the returned records carry it.
		f = new ListGridField(Fields.descripcion_tc.toString(), "Tipo");
		fields.add(f);
		
		f = new ListGridField(Fields.formula.toString(), "Formula");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});		
	}
	
    /**
     * Reemplaza un campo de la formula con otro campo para usar en los
     * estandares de SmartGWT.
     * @return FormItem[]
     */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// Unlike the other items, this one gets no name or title here.
		CcTipoCalculo id_tipo_calculo = new CcTipoCalculo();

		CcTextItem formula = new CcTextItem(Fields.formula.toString(), "Formula");
		formula.setLength(2048);
		formula.setWidth(700);
		// The long formula text is widened to 700 and spans four columns.
		formula.setColSpan(4);
		
		CcTextItem nombre = new CcTextItem(Fields.nombre.toString(), "Nombre Formula");
		
        FormItem[] array = {id_tipo_calculo, nombre, formula};
		return array;
	}

}
