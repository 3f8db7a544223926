/*
 * Describes the contract-entity record for SmartGWT as one lazily created CRUD instance whose
 * module name and report name are both "caco_entidad_cont". The instance supplies the stored
 * fields, the grid columns and the form items that replace the default editors. The stored fields
 * are the key, id_mae_ter, estado and correo_electronico. The grid also shows num_doc and
 * razon_soc, which are enum names with no stored field declared here.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.CcTercero;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EntidadContratoDS extends BaseDataSource {
	
	public static enum Fields
	{
		id_entidad_contrato,
		id_mae_ter,
		correo_electronico,
		estado,
		id_tipo_doc,
		num_doc,
		razon_soc,
		estado_ter,
		completo
	}
	/**
	 * Singleton de EntidadContratoDS
	 */
	private static EntidadContratoDS instance = null;
	
	/**
	 * Método singleton para crear EntidadContratoDS
	 * @return EntidadContratoDS
	 */
	public static EntidadContratoDS getInstance() {
		// The instance is built on the first call and reused after that, so every caller shares
		// the same field definitions.
		if (instance == null) {
			instance = new EntidadContratoDS (TypeDS.CRUD,
					"caco_entidad_cont",
					"caco_entidad_cont");
		}
		return instance;
	}

	public EntidadContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_entidad_contrato.toString(), FieldType.INTEGER, "id_entidad_contrato");
		// The key identifies the record but is never displayed.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
        // id_mae_ter and correo_electronico are the two required fields, and the CcTercero and
        // CcTextItem built below edit them.
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);
		fieldsDS.add(f);

		// The 200 length matches setLength(200) on the correo form item, so the two limits should
		// change together.
		f = new DataSourceField(Fields.correo_electronico.toString(), FieldType.TEXT, "correo", 200);
        f.setRequired(true);
        fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat cellFormat = new CellFormat();

		ListGridField f;
		
		// num_doc and razon_soc have no DataSourceField above, so these columns take their values
		// by name from whatever the fetched records carry.
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.correo_electronico.toString(), "Correo", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTercero id_mae_ter = new CcTercero();
		id_mae_ter.setTitle("Tercero");
		id_mae_ter.setName(Fields.id_mae_ter.toString());
		id_mae_ter.setOnClickClear(true);
		// Only terceros whose estado attribute equals "1" can be picked.
		id_mae_ter.addAttributeFilter("estado", "1");
		
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		// A new record starts with estado checked, that is true.
		estado.setDefaultValue(true);
		
		CcTextItem correo = new CcTextItem(Fields.correo_electronico.toString(), "Correo");
		correo.setLength(200);
		correo.setWidth(300);
		correo.setOnClickClear(true);
		
        FormItem[] array = {id_mae_ter, estado, correo};
        
		return array;
	}

}
