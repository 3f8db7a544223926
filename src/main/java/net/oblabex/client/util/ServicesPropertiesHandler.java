package net.oblabex.client.util;

import java.util.Date;
import java.util.Map;

import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.GruposHolder;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

/**
 * Urls de los servicios y parámetros que viajan en cada llamado.
 * Los servicios siguen el esquema <code>&lt;service_url&gt;&lt;modulo&gt;/&lt;accion&gt;.json</code>,
 * al que se le agregan los parámetros adicionales ({@link #getAdicionales()}).
 */
public class ServicesPropertiesHandler {

	private static ServicesPropertiesHandler instance;

	public static ServicesPropertiesHandler getInstance(){
		if(instance == null) instance = new ServicesPropertiesHandler();
		return instance;
	}

	private ServicesPropertiesHandler(){
	}

	/** Url base de los servicios (propiedad <code>service_url</code>) */
	public String getServiceUrl(){
		return AppPropertiesHolder.getInstance().getProperty("service_url");
	}

	/** Url de un servicio: <code>&lt;base&gt;&lt;modulo&gt;/&lt;accion&gt;.json</code> */
	public String getUrl(String base, String modulo, String accion){
		return base + modulo + "/" + accion + ".json";
	}

	/** Url del servicio del modulo para la operación indicada */
	public String getJsonUrlModule(DSOperationType operacion, String modulo){
		return getUrl(getServiceUrl(), modulo, getAccion(operacion));
	}

	/** Acción del servicio que atiende la operación */
	public String getAccion(DSOperationType operacion){
		if(operacion == DSOperationType.ADD) return "add";
		if(operacion == DSOperationType.UPDATE) return "update";
		if(operacion == DSOperationType.REMOVE) return "remove";
		return "list";
	}

	/** Url de una acción de los servicios del usuario (menú) */
	public String getUser_url(String accion, String modulo){
		return getUrl(getServiceUrl(), modulo, accion);
	}

	/** Url de una acción de los servicios de saldos */
	public String getSaldo_action(String accion, String modulo){
		return getUrl(getServiceUrl(), modulo, accion);
	}

	/** Url del servicio de informes; termina en el parámetro del nombre del informe */
	public String getJasper_url(){
		return AppPropertiesHolder.getInstance().getProperty("jasper_url");
	}

	/** Parámetros adicionales como cadena de consulta: vacía o iniciada en <code>?</code> */
	public String getAdicionales(){
		String parametros = getParametros();
		return parametros.length() == 0 ? "" : "?" + parametros;
	}

	/** Parámetros adicionales, siempre iniciados en <code>?</code>, para agregarles otros con <code>&amp;</code> */
	public String getAdicionalesSF(){
		return "?" + getParametros();
	}

	/** Parámetros adicionales para el servicio de informes: vacía o iniciada en <code>&amp;</code> */
	public String getAdicionalesJasper(){
		String parametros = getParametros();
		return parametros.length() == 0 ? "" : "&" + parametros;
	}

	private String getParametros(){
		StringBuilder parametros = new StringBuilder();
		Map<String, String> adicionales = AppPropertiesHolder.getInstance().getPropiedadesGrupo(GruposHolder.ADICIONALES.toString());
		for(Map.Entry<String, String> e : adicionales.entrySet()){
			if(parametros.length() > 0) parametros.append("&");
			parametros.append(URL.encodeQueryString(e.getKey())).append("=").append(URL.encodeQueryString(e.getValue()));
		}
		return parametros.toString();
	}

	/** Año en curso */
	public int getVigencia(){
		return Integer.parseInt(DateTimeFormat.getFormat("yyyy").format(new Date()));
	}

	/** Mes en curso */
	public int getPeriodo(){
		return Integer.parseInt(DateTimeFormat.getFormat("M").format(new Date()));
	}

	public String formatDate(Date fecha){
		return DateToolSH.formatDate(fecha);
	}

	public Criteria mapDateToCriteria(DynamicForm form, FormItem[] items){
		return DateToolSH.mapDateToCriteria(form, items);
	}

	public Record mapDateToRecord(Record record){
		return DateToolSH.mapDateToRecord(record);
	}
}
