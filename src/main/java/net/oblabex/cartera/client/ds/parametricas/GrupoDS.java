package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.parametricas.CcRubro;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Data source for "grupo". Each group belongs to one income rubro, which is required, and has an
 * active flag.
 */
public class GrupoDS extends BaseDataSource {
	/**
	 * Enumerador con los nombres de los campos de la grupo. Para trabajar
	 * los campos envés del nombre directamente colocar GrupoDS.Fields."nombre"
	 * donde "nombre" es el nombre de campo de la clase Grupo.
	 * Este enumerador se utilizara para todas las referencia de un campo especifico.
	 */
	public static enum Fields
	{
		id_grupo,
		descripcion,
		id_rubro_ingresos,
		rubro,
		descripcion_ri,
		estado
	}
	
	/**
	 * Singleton de GrupoDS
	 */
	private static GrupoDS instance = null;

	/**
	 * Método singleton para crear GrupoDS
	 * @return GrupoDS
	 */
	public static GrupoDS getInstance() {
		if (instance == null) {
			instance = new GrupoDS (TypeDS.CRUD,
				"grupo",
				"grupo");
		}
		return instance;
	}

	/**
	 * Contructor para definir los campos del grupo.
	 */
	private GrupoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Define todos los campos del grupo para usar en los estandares de
	 * SmartGWT.
	 * @return DataSourceField[]
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_grupo.toString(), FieldType.INTEGER, "Id Grupo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 256);
        f.setRequired(true);
        fieldsDS.add(f);

        // Required, and filled through the CcRubro picker supplied in defineReplaceFieldItem.
        f = new DataSourceField(Fields.id_rubro_ingresos.toString(), FieldType.INTEGER, "Rubro Ingresos");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Define los campos que se desean mostrar del grupo para usar en
	 * los estandares de SmartGWT.
	 * @return ListGridField[]
	 */
	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f = new ListGridField(Fields.id_grupo.toString(), "Id Grupo");

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);

		// rubro and descripcion_ri are grid columns only and not declared data source fields. They
		// show only when the returned records carry them.
		f = new ListGridField(Fields.rubro.toString(), "Rubro", 200);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_ri.toString(), "Descripción Rubro", 230);
		fields.add(f);
		
		// Narrow column for the boolean active flag.
		f = new ListGridField(Fields.estado.toString(), "Estado", 50);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}
	
    /**
     * Reemplaza un campo del grupo con otro campo para usar en los
     * estandares de SmartGWT.
     * @return FormItem[]
     */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		// The rubro picker is the only replacement item. It is typed as CcBasic, so only CcBasic
		// members such as setOnClickClear are used.
		CcBasic item = new CcRubro();
		item.setOnClickClear(true);
		items.add(item);

        return items.toArray(new FormItem[] {});
	}

}
