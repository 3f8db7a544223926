/*
 * Describes a query-type report data source for debit transfers. The data source declares only the
 * hidden integer key id_cesion_debito. The grid shows thirteen columns: four frozen identifying
 * columns, then the previous mineral, title and start and end periods, then the current ones in
 * the same order, and finally the reason. getInstance caches one instance created with module name
 * ca_cesion_debito and report name ca_inf_cesion_debito, which differ. The constructor is public,
 * so direct construction remains possible.
 */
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

public class InformeCesionDebitoDS extends BaseDataSource {
	
	/**
	 * Constant names are the field keys read through toString; the _ant and _act suffixes separate
	 * previous from current values.
	 */
	public enum Fields {
		id_cesion_debito, id_debito, fecha_proceso, usuariolog, fecha_log, periodo_ini, periodo_fin, id_referencia1_act, 
		id_referencia2_act, observaciones, periodo_ini_ant, periodo_fin_ant, id_referencia1_ant, id_referencia2_ant,
		observaciones_ant, motivo, sec_debito, fecha_debito, cod_mineral, descripcion, mineral,
		cod_mineral_ant, descripcion_ant, mineral_ant, id_referencia1, id_referencia2
	}
	
	private static InformeCesionDebitoDS instance = null;
	
	public static InformeCesionDebitoDS getInstance() {
		if(instance == null)
			instance = new InformeCesionDebitoDS(TypeDS.QUERY,"ca_cesion_debito","ca_inf_cesion_debito");
		return instance;
	}
	
	/**
	 * Passes all three arguments straight to the base class.
	 */
	public InformeCesionDebitoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		// Hidden primary key that identifies each row without appearing as a column.
		f = new DataSourceField(Fields.id_cesion_debito.toString(), FieldType.INTEGER, "id_cesion_debito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = null;
		CellFormat cf = new CellFormat();
		
		// Four frozen columns stay fixed while the others scroll. Their widths add up to 80 + 100
		// + 100 + 150 = 430 pixels.
		f = new ListGridField(Fields.sec_debito.toString(), "Sec. Débito", 80);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_debito.toString(), "Fecha Débito", 100);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		// This frozen title column reads id_referencia2, while the later previous and current
		// title columns read id_referencia2_ant and id_referencia2_act.
		f = new ListGridField(Fields.id_referencia2.toString(), "Título Minero",100);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Registro de Cesión", 150);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		// The previous block fills columns 5 to 8 and the current block columns 9 to 12.
		// mineral_ant at column 5 pairs with mineral at column 9, so each pair is four columns
		// apart.
		f = new ListGridField(Fields.mineral_ant.toString(), "Mineral Anterior", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.id_referencia2_ant.toString(),"Título Anterior", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Period columns are centred and 130 pixels wide in both blocks, so old and new periods
		// line up visually.
		f = new ListGridField(Fields.periodo_ini_ant.toString(), "Periodo Ini. Anterior", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.periodo_fin_ant.toString(), "Periodo Fin. Anterior", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.mineral.toString(), "Mineral Actual", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.id_referencia2_act.toString(),"Título Actual",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.periodo_ini.toString(), "Periodo Ini. Actual", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.periodo_fin.toString(), "Periodo Fin. Actual", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Reason column, last in the list and with no alignment set.
		f = new ListGridField(Fields.motivo.toString(),"Motivo", 230);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null rather than an empty array for the replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
