package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.oblabex.client.util.tools.interfaces.IaccionesPostCargaPropiedades;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;

/**
 * Almacén único de las propiedades de la aplicación y del usuario.
 * Las propiedades de despliegue se cargan de <code>propiedades.json</code>, relativo a la página,
 * con la forma de respuesta de un RestDataSource: registros <code>{key, value}</code>.
 * Cada propiedad puede pertenecer a un grupo y tener un título alterno, con el que viaja como parámetro.
 */
public class AppPropertiesHolder {

	/** Url de las propiedades de la aplicación, relativa a la página */
	public static final String URL_PROPIEDADES = "propiedades.json";

	/** Propiedad de la aplicación */
	public static class Propiedad {
		private String value;
		private String grupo;

		Propiedad(String value, String grupo){
			this.value = value;
			this.grupo = grupo;
		}

		public String getValue(){
			return value;
		}

		public String getGrupo(){
			return grupo;
		}

		@Override
		public String toString(){
			return value;
		}
	}

	private static AppPropertiesHolder instance;

	private final Map<String, Propiedad> propiedades = new HashMap<String, Propiedad>();
	private final Map<String, String> titulosAlternos = new HashMap<String, String>();
	private final List<String> orden = new ArrayList<String>();

	public static AppPropertiesHolder getInstance(){
		if(instance == null) instance = new AppPropertiesHolder();
		return instance;
	}

	private AppPropertiesHolder(){
	}

	/** Carga las propiedades de la aplicación y luego ejecuta las acciones indicadas */
	public void cargarPropiedadesAplicacion(final IaccionesPostCargaPropiedades acciones){
		RestDataSource ds = new RestDataSource();
		ds.setDataFormat(DSDataFormat.JSON);
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);
		ds.setOperationBindings(fetch);
		ds.setFetchDataURL(URL_PROPIEDADES);
		ds.setFields(new DataSourceField("key", FieldType.TEXT), new DataSourceField("value", FieldType.TEXT));
		ds.fetchData(null, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if(response.getStatus() < 0 || response.getData() == null){
					SC.warn("No fue posible cargar las propiedades de la aplicación.");
					return;
				}
				for(Record r : response.getData())
					putProperty(r.getAttribute("key"), r.getAttribute("value"));
				acciones.continuar();
			}
		});
	}

	/** Propiedad de la aplicación; <code>null</code> cuando no existe */
	public Propiedad getPropiedadAplicacion(String key){
		return propiedades.get(key);
	}

	/** Valor de la propiedad; <code>null</code> cuando no existe */
	public String getProperty(String key){
		Propiedad p = propiedades.get(key);
		return p == null ? null : p.getValue();
	}

	public void putProperty(String key, String value){
		Propiedad p = propiedades.get(key);
		putProperty(key, value, p == null ? null : p.getGrupo());
	}

	public void putProperty(String key, String value, String grupo){
		if(!propiedades.containsKey(key)) orden.add(key);
		propiedades.put(key, new Propiedad(value, grupo));
	}

	/** Registra el título alterno con el que la propiedad viaja como parámetro */
	public void setKeyTituloAlterno(String key, String alias){
		titulosAlternos.put(key, alias);
	}

	/** Pares título, valor de las propiedades del grupo, en el orden en que se registraron */
	public Map<String, String> getPropiedadesGrupo(String grupo){
		Map<String, String> valores = new LinkedHashMap<String, String>();
		for(String key : orden){
			Propiedad p = propiedades.get(key);
			if(grupo.equals(p.getGrupo()) && p.getValue() != null)
				valores.put(titulosAlternos.containsKey(key) ? titulosAlternos.get(key) : key, p.getValue());
		}
		return valores;
	}

	/** Componente que muestra el título y el valor de una propiedad */
	public Canvas getComponent(String titulo, String key){
		Label label = new Label("<b>" + titulo + ":</b> " + (getProperty(key) == null ? "" : getProperty(key)));
		label.setAutoHeight();
		label.setWrap(false);
		return label;
	}
}
