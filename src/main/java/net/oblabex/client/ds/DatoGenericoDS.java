package net.oblabex.client.ds;

import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.FiltroGenerico;
import net.oblabex.client.util.tools.FiltroFindString;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

/**
 * Datasource genérico de solo consulta, ubicado por el nombre del servicio y filtrado por un
 * {@link FiltroGenerico}, cuyas condiciones viajan en cada consulta.
 * <p>
 * El nombre <code>&lt;modulo&gt;_&lt;accion&gt;</code> se consulta en
 * <code>&lt;base&gt;&lt;modulo&gt;/&lt;accion&gt;.json</code>; un nombre sin <code>_</code> en
 * <code>&lt;base&gt;&lt;servicio&gt;/list.json</code>. La base es la url de los servicios, o la url
 * alterna cuando se indica.
 */
public class DatoGenericoDS extends RestDataSource {

	private DatoGenericoDS(String servicio, FiltroGenerico filtro, String urlAlterna) {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String base = urlAlterna != null && urlAlterna.length() != 0 ? urlAlterna : sph.getServiceUrl();
		int separador = servicio.indexOf('_');
		String modulo = separador > 0 ? servicio.substring(0, separador) : servicio;
		String accion = separador > 0 ? servicio.substring(separador + 1) : "list";

		setDataFormat(DSDataFormat.JSON);
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);
		setOperationBindings(fetch);
		setFetchDataURL(sph.getUrl(base, modulo, accion) + sph.getAdicionales());

		if (filtro != null) {
			Map<String, String> parametros = new LinkedHashMap<String, String>();
			for (FiltroFindString c : filtro.getCondiciones()) {
				if (c != null && c.getCampo() != null && c.getValor() != null) {
					parametros.put(c.getCampo(), c.getValor());
				}
			}
			if (filtro.getOrden() != null) {
				parametros.put("_sortBy", filtro.getOrden());
			}
			setDefaultParams(parametros);
		}
	}

	/**
	 * Datasource del servicio indicado.
	 * @param servicio nombre del servicio (<code>&lt;modulo&gt;_&lt;accion&gt;</code> o <code>&lt;modulo&gt;</code>)
	 * @param filtro condiciones que se envían en cada consulta; puede ser <code>null</code>
	 * @param urlAlterna base de la url en lugar de la de los servicios; vacía o <code>null</code> para la de los servicios
	 */
	public static DatoGenericoDS getInstance(String servicio, FiltroGenerico filtro, String urlAlterna) {
		return new DatoGenericoDS(servicio, filtro, urlAlterna);
	}
}
