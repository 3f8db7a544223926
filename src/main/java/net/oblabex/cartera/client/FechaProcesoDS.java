/*
 * A single REST data source that serves the processing date as JSON through one date field,
 * fecha_proceso. Fetch, add, remove and update each get their own URL from
 * ServicesPropertiesHandler for module fecha_proceso, with the shared extra parameter string
 * appended.
 */
package net.oblabex.cartera.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.client.util.ServicesPropertiesHandler;

/**
 * DS que entrega la fecha de proceso.
 */
public class FechaProcesoDS extends RestDataSource {

	private static FechaProcesoDS instance = null;

	private final static String mod_name = "fecha_proceso";

	public static FechaProcesoDS getInstance() {

		if (instance == null) {

			instance = new FechaProcesoDS(mod_name);

		}

		return instance;
	}

	/**
	 * Both static helpers work on the existing instance, so getInstance must have been called
	 * first or they throw a NullPointerException.
	 */
	static void AddData(final Record record) {
		instance.addData(record);
	}

	static void RemoveData(final Record record) {
		instance.removeData(record);
	}

	private FechaProcesoDS(final String id) {

		final DataSourceDateField fcda = new DataSourceDateField("id", "id", 40);
		final DataSourceDateField fecha_p = new DataSourceDateField("fecha_proceso","Fecha Proceso", 40);

		// Only fecha_proceso is registered, the attribute FechaProceso reads from the first
		// returned record.
		DataSourceField[] fields = { fecha_p };

		setFields(fields);

		final OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		// POSTPARAMS sends each request's values as HTTP POST parameters; the same holds for the
		// three bindings below.
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);

		final OperationBinding add = new OperationBinding();
		add.setOperationType(DSOperationType.ADD);
		add.setDataProtocol(DSProtocol.POSTPARAMS);

		final OperationBinding remove = new OperationBinding();
		remove.setOperationType(DSOperationType.REMOVE);
		remove.setDataProtocol(DSProtocol.POSTPARAMS);

		final OperationBinding update = new OperationBinding();
		update.setOperationType(DSOperationType.UPDATE);
		update.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding[] operations = { fetch, add, remove, update };

		setOperationBindings(operations);

		// Responses from all four URLs are parsed as JSON.
		setDataFormat(DSDataFormat.JSON);

		final ServicesPropertiesHandler sph = ServicesPropertiesHandler
				.getInstance();

		// Read once here; later changes to it do not reach the URLs already set on this singleton.
		String adicionales = sph.getAdicionales();

		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)
				+ adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)
				+ adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)
				+ adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)
				+ adicionales);

	}

}
