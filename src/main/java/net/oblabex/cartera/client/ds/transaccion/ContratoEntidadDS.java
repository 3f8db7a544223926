/*
 * Describes the link between a contract and the entities attached to it, as a CRUD data source:
 * defineDataSourceFields declares the stored fields with a two-part key, defineListGridFields
 * chooses the grid columns, and defineReplaceFieldItem builds the edit form. The grid shows names
 * such as referencia_tipo, num_doc, razon_soc and correo_electronico that are not declared as data
 * source fields, while the form edits only the four declared ones.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.mod.cc.contrato.CcContrato;
import net.oblabex.cartera.client.mod.cc.contrato.CcEntidadContrato;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ContratoEntidadDS extends BaseDataSource {

	public enum Fields {
		id_contrato, id_entidad_contrato, titular, estado, id_tipo_contrato, descripcion, codigo, id_anhos, codigo_anhos, fecha_proceso, referencia, referencia_tipo, id_mae_ter, correo_electronico, num_doc, razon_soc, completo
	};	
	
	/**
	 * Lazily created shared instance; the constructor stays public, so other instances can still
	 * be built directly.
	 */
	private static ContratoEntidadDS instance = null;

	/**
	 * The first call builds the CRUD data source for module "caco_contrato_entidad" with no report
	 * name; later calls return that same object.
	 */
	public static ContratoEntidadDS getInstance() {
		if (instance == null) {
			instance = new ContratoEntidadDS(BaseDataSource.TypeDS.CRUD,
					"caco_contrato_entidad", null);
		}
		return instance;
	}

	public ContratoEntidadDS(BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		// id_contrato and id_entidad_contrato are both marked primary key, so a row is identified
		// by the pair and the same contract may appear with several entities.
		f.setPrimaryKey(true);
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.id_entidad_contrato.toString(), FieldType.INTEGER, "id_entidad_contrato");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		// The trailing 1 is the field length, used for both boolean columns, titular and estado.
		f = new DataSourceField(Fields.titular.toString(), FieldType.BOOLEAN, "titular",
				1);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(Fields.referencia_tipo.toString(), "No. Contrato");	
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);	
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);		
		f = new ListGridField(Fields.titular.toString(), "Principal", 80);
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		fields.add(f);
		f = new ListGridField(Fields.correo_electronico.toString(), "Correo", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);	
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		CcContrato id_contrato = new CcContrato();
		// Disabled yet required, so the user cannot change the contract in this form.
		id_contrato.setDisabled(true);
		id_contrato.setRequired(true);
		
		CcEntidadContrato id_entidad_contrato = new CcEntidadContrato();
		id_entidad_contrato.setTitle("Entidad");
		id_entidad_contrato.setRequired(true);
		id_entidad_contrato.addAttributeFilter(Fields.estado.toString(), "1");
		
		// New links default to not principal (titular false) and active (estado true).
		BooleanItem titular = new BooleanItem(Fields.titular.toString(), "Principal");
		titular.setDefaultValue(false);
		
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
			
		// The order of this array is the order the items appear in the form.
		FormItem[] array = { 
				id_contrato, id_entidad_contrato, titular, estado 						
		};
		return array;
	}

}
