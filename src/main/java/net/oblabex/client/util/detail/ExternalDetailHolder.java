package net.oblabex.client.util.detail;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.widgets.grid.ListGridField;

/**
 * Detalle que, usado como detalle hijo, se muestra en una ventana aparte
 * (titulada con el título del hijo del padre) en lugar de abrirse dentro de la
 * grilla del padre. Se usa en los informes de edades, cuyas grillas son
 * anchas.
 */
public class ExternalDetailHolder extends DetailHolder {

	/**
	 * Constructor.
	 * 
	 * @param ds
	 *            DataSource de la grilla.
	 * @param sumDs
	 *            DataSource de los totales (o <code>null</code>).
	 * @param fields
	 *            campos de la grilla.
	 */
	public ExternalDetailHolder(DataSource ds, DataSource sumDs, ListGridField[] fields) {
		super(ds, sumDs, fields);
	}

	@Override
	protected DetailHolder nuevaInstancia(DataSource ds, DataSource sumDs, ListGridField[] fields) {
		return new ExternalDetailHolder(ds, sumDs, fields);
	}

	@Override
	protected boolean isVentanaExterna() {
		return true;
	}
}
