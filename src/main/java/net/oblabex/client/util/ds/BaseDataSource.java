package net.oblabex.client.util.ds;

import java.util.ArrayList;
import java.util.List;

import net.oblabex.client.util.ServicesPropertiesHandler;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

/**
 * Datasource de un modulo de los servicios. Segun su tipo:
 * <ul>
 * <li>QUERY: solo consulta (<code>list</code>);</li>
 * <li>CRUD: consulta, creación, actualización y borrado (<code>list, add, update, remove</code>);</li>
 * <li>SUM: consulta de totales (<code>sum</code>), con su detalle en {@link #getConsultaDS()}.</li>
 * </ul>
 * Las urls siguen el esquema <code>&lt;service_url | urlAlterna&gt;&lt;mod_name&gt;/&lt;accion&gt;.json</code>
 * más los parámetros adicionales.
 */
public abstract class BaseDataSource extends RestDataSource {

	/** Tipos de datasource */
	public enum TypeDS {
		CRUD, QUERY, SUM
	}

	public TypeDS TYPE;
	public String JASPER_NAME;

	private String mod_name;
	private String urlBase;
	private DataSource consultaDS;

	public BaseDataSource(TypeDS typeDS, String mod_name, String jasper_name){
		this(typeDS, mod_name, jasper_name, null);
	}

	public BaseDataSource(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna){
		this.TYPE = typeDS;
		this.mod_name = mod_name;
		this.JASPER_NAME = jasper_name;
		this.urlBase = urlAlterna != null ? urlAlterna : ServicesPropertiesHandler.getInstance().getServiceUrl();
		configurar(this, typeDS == TypeDS.SUM ? "sum" : "list");
		if(typeDS == TypeDS.CRUD){
			setAddDataURL(getUrl("add"));
			setUpdateDataURL(getUrl("update"));
			setRemoveDataURL(getUrl("remove"));
		}
		DataSourceField[] fields = defineDataSourceFields();
		if(fields != null) setFields(fields);
	}

	/** Campos del datasource */
	public abstract DataSourceField[] defineDataSourceFields();

	/** Columnas de las grillas que listan el datasource */
	public abstract ListGridField[] defineListGridFields();

	/** Editores de los campos en los formularios; <code>null</code> para los que el datasource define */
	public abstract FormItem[] defineReplaceFieldItem();

	private String getUrl(String accion){
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		return sph.getUrl(urlBase, mod_name, accion) + sph.getAdicionales();
	}

	private void configurar(RestDataSource ds, String accionConsulta){
		ds.setDataFormat(DSDataFormat.JSON);
		DSOperationType[] tipos = {DSOperationType.FETCH, DSOperationType.ADD, DSOperationType.UPDATE, DSOperationType.REMOVE};
		OperationBinding[] bindings = new OperationBinding[tipos.length];
		for(int i = 0; i < tipos.length; i++){
			bindings[i] = new OperationBinding();
			bindings[i].setOperationType(tipos[i]);
			bindings[i].setDataProtocol(DSProtocol.POSTPARAMS);
		}
		ds.setOperationBindings(bindings);
		ds.setFetchDataURL(getUrl(accionConsulta));
	}

	/**
	 * Datasource de consulta: el mismo para un QUERY; para un CRUD, su consulta;
	 * para un SUM, el detalle de sus totales.
	 */
	public DataSource getConsultaDS(){
		if(TYPE == TypeDS.QUERY) return this;
		if(consultaDS == null){
			RestDataSource ds = new RestDataSource();
			configurar(ds, "list");
			DataSourceField[] fields = defineDataSourceFields();
			if(fields != null) ds.setFields(fields);
			consultaDS = ds;
		}
		return consultaDS;
	}

	/** Columnas con título para listar el datasource */
	public ListGridField[] getFieldsLabel(){
		return defineListGridFields();
	}

	/** Columnas del datasource cuyos nombres se indican, en ese orden */
	public ListGridField[] getDefineListGridFields(String[] nombres){
		ListGridField[] fields = defineListGridFields();
		List<ListGridField> seleccion = new ArrayList<ListGridField>();
		for(String nombre : nombres)
			for(ListGridField f : fields)
				if(nombre.equals(f.getName())) seleccion.add(f);
		return seleccion.toArray(new ListGridField[seleccion.size()]);
	}
}
