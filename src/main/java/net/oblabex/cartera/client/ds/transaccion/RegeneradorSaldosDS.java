/*
 * Builds a JSON REST data source for the module "saldo", whose records are keyed by year and month
 * and carry a text description. A single instance is created lazily and reused. The constructor
 * declares the three fields and binds fetch, add, remove and update to POSTPARAMS. It then points
 * each operation at the URL that ServicesPropertiesHandler composes for that operation and module,
 * followed by the shared extra-parameters string.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.client.util.ServicesPropertiesHandler;

public class RegeneradorSaldosDS extends RestDataSource {

	private static RegeneradorSaldosDS instance;

	public static RegeneradorSaldosDS getInstance() {
		if (instance == null) {
			instance = new RegeneradorSaldosDS(mod_name);
		}
		return instance;
	}

	/**
	 * A compile-time constant, so getInstance can read it even though it is declared below.
	 */
	private static final String mod_name = "saldo";

	private RegeneradorSaldosDS(String id) {

		// id_anhos and id_meses together form a composite primary key; only the year is required
		// and visible.
		DataSourceIntegerField id_vigencia = new DataSourceIntegerField("id_anhos", "Año"); 
		id_vigencia.setPrimaryKey(true);
		id_vigencia.setRequired(true);

		DataSourceIntegerField id_periodo = new DataSourceIntegerField("id_meses", "Mes");
		id_periodo.setPrimaryKey(true);
		id_periodo.setHidden(true);

		// A text field of length 128, marked required by the fourth constructor argument.
		DataSourceTextField nom_periodo  = new DataSourceTextField("descripcion", "Descripcion", 128, true);

		this.setFields(new DataSourceField[] {id_vigencia, id_periodo, nom_periodo});  

		//Create OperationBindings
		OperationBinding fetch = new OperationBinding();
		// POSTPARAMS sends request data as HTTP POST parameters, while responses are read as JSON
		// according to setDataFormat below.
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding add = new OperationBinding();
		add.setOperationType(DSOperationType.ADD);
		add.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding remove = new OperationBinding();
		remove.setOperationType(DSOperationType.REMOVE);
		remove.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding update = new OperationBinding();
		update.setOperationType(DSOperationType.UPDATE);
		update.setDataProtocol(DSProtocol.POSTPARAMS);    

		this.setOperationBindings(fetch, add, remove, update);

		//Define Data Format
		this.setDataFormat(DSDataFormat.JSON);

		// The same adicionales suffix is appended unchanged to all four URLs, so it must be shaped
		// to follow the module URL directly.
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
		this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);
		this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+adicionales);
		this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+adicionales);
		this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+adicionales);
	}
}
