/*
 * Fetches the next invoice consecutive and cash session for a register and reports the outcome
 * through the abstract respuesta method. consultar filters ConsecutivoCajaDS by the configured
 * sales point, the register id and an active-state flag. The shared callback built in the
 * constructor reads the first returned row. On success the consecutive and session are stored for
 * the getters before respuesta(true) runs; otherwise mensaje holds the reason and respuesta(false)
 * follows. Each query overwrites the stored values.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;

import net.oblabex.cartera.client.ds.transaccion.ConsecutivoCajaDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.winModal.WinModalError;

public abstract class ConsecutivoFactura {
	private String sesion;
	private String consecutivo;
	/**
	 * Created once and reused by every consultar call, so several queries on one instance write
	 * into the same fields.
	 */
	private DSCallback callBack;
	private String mensaje;
	private boolean estado = true;

	/**
	 * Clase que se enarga de buscar el siguiente consecutio de la factura y
	 * entregar el valor en el metodo
	 * {@link ConsecutivoFactura#respuesta(boolean)}, la sesion se puede
	 * extraer desde el metodo {@link ConsecutivoFactura#getSesion()}
	 */
	public ConsecutivoFactura() {
		callBack = new DSCallback() {

			public void execute(DSResponse response, Object rawData, DSRequest request) {

				final Record[] data = response.getData();

				if (response.getTotalRows().intValue() != 0) {
					final String consecutivo = data[0].getAttribute(ConsecutivoCajaDS.Fields.consec_fac.toString());
					final String sesion = data[0].getAttribute(ConsecutivoCajaDS.Fields.sesion_caja.toString());
					mensaje = data[0].getAttribute(WinModalError.Mensaje.MENSAJE.getTitulo());

					// A row missing either value counts as a refusal: its message is shown, and
					// respuesta(false) runs only after the user dismisses the warning.
					if (consecutivo == null || sesion == null) {
						SC.warn(data[0].getAttribute(WinModalError.Mensaje.MENSAJE.getTitulo()), new BooleanCallback() {

							public void execute(Boolean value) {
								respuesta(false);
							}
						});
					} else {
						setSesion(sesion);
						setConsecutivo(consecutivo);
						respuesta(true);
					}
				} else {
					// A response with no rows yields this fixed message instead of one from the
					// server.
					mensaje = "Sin respuesta";
					respuesta(false);
				}
			}
		};
	}

	public void consultar(int id_caja) {
		consultar(String.valueOf(id_caja));
	}

	public void consultar(final String id_caja) {
		final Criteria cri = new Criteria();
		cri.addCriteria(ConsecutivoCajaDS.Fields.id_punto_venta.toString(),
				AppPropertiesHolder.getInstance().getProperty(FacturaPOSDS.Fields.id_punto_venta.toString()));
		cri.addCriteria(ConsecutivoCajaDS.Fields.id_caja.toString(), id_caja);

		// Reads estado at call time, so setEstado must come before consultar to change the filter.
		if (estado)
			cri.addCriteria("estado", Estado.TRUE.getEstado());
		else
			cri.addCriteria("estado", Estado.FALSE.getEstado());

		ConsecutivoCajaDS.getInstance().fetchData(cri, callBack);
	}

	protected abstract void respuesta(boolean exito);

	public String getSesion() {
		return sesion;
	}

	public void setSesion(String sesion) {
		this.sesion = sesion;
	}

	public String getConsecutivo() {
		return consecutivo;
	}

	public void setConsecutivo(String consecutivo) {
		this.consecutivo = consecutivo;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public boolean isEstado() {
		return estado;
	}

	/**
	 * Define si se va ha filtrar por el estado de la caja activa
	 */
	public void setEstado(boolean estado) {
		this.estado = estado;
	}
}
