/*
 * Defines a client-side data source over account balances, served by module "balance_all". On the
 * first getInstance call it reads the application property service_url_contab. If that property
 * exists, its value is passed to BaseDataSource as an alternate service URL; otherwise null is
 * passed. The schema declares only cuenta, as a hidden key. The grid reads seven columns by name
 * from the fetched records, and no form items are defined.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;

public class NovedadReclasifSaldosContabilidadDS extends BaseDataSource {

	/**
	 * Campos del Datsource o Formulario
	 *
	 */
	public static enum Fields{
	
		id_vigencia,  
		id_periodo_contable,  
		cuenta,
		auxiliar,
		tercero,
		nombre_cuenta,
		nuevo_saldo,
        id_mae_ter	
	}
	
	/**
	 * Shared by every getInstance call; created once, together with urlAlterna.
	 */
	private static NovedadReclasifSaldosContabilidadDS instance = null;

	/**
	 * Static and read only while the first instance is built, so a later change to the property
	 * does not reach the existing instance.
	 */
	private static String urlAlterna = null;
	
	public static NovedadReclasifSaldosContabilidadDS getInstance() {
		if(instance == null) {
			
			// The property is looked up twice; this first lookup checks that it exists, so
			// getValue is never called on a missing property.
			if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url_contab") != null){
				urlAlterna = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url_contab").getValue();
			}
			
			// The report name is null, and the fourth argument sends urlAlterna to the base class,
			// whether it is set or null.
			instance = new NovedadReclasifSaldosContabilidadDS(TypeDS.CRUD, "balance_all", null, urlAlterna);
		}

		return instance;
	}
	
	public NovedadReclasifSaldosContabilidadDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name,urlAlterna);
	}
	
	public DataSourceField[] defineDataSourceFields(){
	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// cuenta is the only declared field and the primary key, so records are identified by
		// account alone.
		DataSourceField f = new DataSourceField(Fields.cuenta.toString(), FieldType.INTEGER,"cuenta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	

	@Override
	public ListGridField[] defineListGridFields() {
		//campos para la grilla
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat format = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.id_vigencia.toString(),"Año",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_periodo_contable.toString(),"Mes",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// The grid lists cuenta explicitly, so it shows even though the schema hides it.
		f = new ListGridField(Fields.cuenta.toString(),"Cuenta",150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.auxiliar.toString(),"Auxiliar",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tercero.toString(),"Documento Tercero",160);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// No width is given, so the grid sizes the account-name column itself.
		f = new ListGridField(Fields.nombre_cuenta.toString(),"Nombre Cuenta");
		fields.add(f);
		
		f = new ListGridField(Fields.nuevo_saldo.toString(),"Saldo",250);
		f.setAlign(Alignment.RIGHT);
		// MONEY only, without the TOKEN_STRONG format used on the disbursement amount.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so this source defines no form items.
		return null;
	}
	
}
