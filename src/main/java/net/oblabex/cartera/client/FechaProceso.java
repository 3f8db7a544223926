/*
 * Keeps one shared button whose title shows the processing date read from FechaProcesoDS. The
 * private constructor binds a hidden ListGrid to that data source, fetches once, and starts a
 * timer that clears the grid cache and fetches again every minute. Each fetch ends in one callback
 * that writes the fields the getters read: the title text, the bare yyyy-MM-dd text and the Date.
 * Before the first response arrives they return empty strings or null.
 */
package net.oblabex.cartera.client;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

/**
 * Fecha de proceso de la empresa. Se actualiza cada minuto.
 */
public class FechaProceso {

	private Timer timer;

	private IButton boton;

	static FechaProceso instance;

	private String pre_Token = "Fecha de Proceso: ";

	private String fecha_proceso = "";

	/**
	 * Never shown; it only runs fetches against FechaProcesoDS and holds the returned records.
	 */
	private ListGrid fantasma;

	private String fecha_string = "";

	private String message = "No Disponible!";

	/**
	 * Refresh period in milliseconds: one times 60000 is one minute.
	 */
	private int time = 1 * 60000;

	private Date dateFP;

	public static FechaProceso getInstance() {

		if (instance == null) {
			instance = new FechaProceso();
		}

		return instance;
	}

	private FechaProceso() {

		boton = new IButton();

		fantasma = new ListGrid();

		fantasma.setDataSource(FechaProcesoDS.getInstance());

		actualizar();

		timer = new Timer() {

			@Override
			public void run() {
				try {
					// Clears the cached rows so the next fetchData asks the server again instead
					// of reusing them.
					fantasma.invalidateCache();
					actualizar();
				} catch (final Exception e) {
					// Only exceptions thrown while starting the refresh land here; the title keeps
					// its last text with E! appended.
					boton.setTitle(fecha_proceso + "E!");
				}
			}
		};

		timer.scheduleRepeating(time);

	}

	private void actualizar() {

		fantasma.fetchData(null, new DSCallback() {

			@Override
			public void execute(final DSResponse response,
					final Object rawData, final DSRequest request) {

				// Any status other than 0 (success), an empty result or a record without
				// fecha_proceso shows the No Disponible! text. dateFP is left as it is, so the
				// date getters keep returning the last good date.
				if (response.getStatus() == 0) {

					final ListGridRecord[] arr = fantasma.getRecords();

					if (arr != null && arr.length > 0) {

						// Only the first record is read; any others are ignored.
						final Record temp = arr[0];

						if (temp.getAttribute("fecha_proceso") != null) {

							final Date date = temp.getAttributeAsDate("fecha_proceso");

							final DateTimeFormat dtf = DateTimeFormat
									.getFormat("yyyy-MM-dd");

							dateFP = date;
							fecha_proceso = pre_Token + dtf.format(date);
							fecha_string = dtf.format(date);
							boton.setTitle(fecha_proceso);
						} else {
							fecha_string = message;
							fecha_proceso = pre_Token + message;
							boton.setTitle(fecha_proceso);
						}
					} else {
						fecha_string = message;
						fecha_proceso = pre_Token + message;
						boton.setTitle(fecha_proceso);
					}
				} else {
					fecha_string = message;
					fecha_proceso = pre_Token + message;
					boton.setTitle(fecha_proceso);
				}

			}
		});

	}

	/**
	 * Obtiene un <b>String</b> con toda la informacion legible dentro de un
	 * Boton.
	 * 
	 * @return the fecha
	 */
	public String getFechaproceso() {
		return fecha_proceso;
	}

	public String getFechaprocesoStr() {
		return fecha_string;
	}

	public Date getFechaProcesoDate() {
		// Returns a copy so callers cannot change the stored date.
		return dateFP == null ? null : (Date) dateFP.clone();
	}

	/**
	 * Regresa el boton propio para ser usado como componente.
	 * 
	 * @return boton con la fecha de proceso
	 */
	public IButton getComponent() {
		return boton;
	}

	public String getYear() {
		final DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
		return dateFP == null ? null : yearFormat.format(dateFP);
	}

	public String getMonth() {
		final DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
		return dateFP == null ? null : monthFormat.format(dateFP);
	}

	public String getDay() {
		final DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
		return dateFP == null ? null : dayFormat.format(dateFP);
	}
}
