package net.oblabex.client.util.entryPoints;

import net.oblabex.client.util.menu.MenuDSInterfaz;
import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.plantillas.InterfazPlantillas;
import net.oblabex.client.util.tools.AppPropertiesHolder;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.TreeModelType;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.tree.Tree;
import com.smartgwt.client.widgets.tree.TreeGrid;
import com.smartgwt.client.widgets.tree.TreeGridField;
import com.smartgwt.client.widgets.tree.TreeNode;
import com.smartgwt.client.widgets.tree.events.FolderOpenedEvent;
import com.smartgwt.client.widgets.tree.events.FolderOpenedHandler;
import com.smartgwt.client.widgets.tree.events.LeafClickEvent;
import com.smartgwt.client.widgets.tree.events.LeafClickHandler;

/**
 * Arranque de una aplicación: una vez cargadas las propiedades se llama {@link #run()}, que verifica
 * el acceso del usuario y pasa a {@link #accionesIntermedias(Record)}; esta llama {@link #continuar()},
 * que dibuja la plantilla con el menú. Cada hoja del menú abre su transacción en la plantilla.
 */
public abstract class OblabexEntryPoint {

	private static final String CARGADO = "_cargado";

	private InterfazPlantillas plantilla;
	private InterfazModuleHolder moduleHolder;
	private MenuDSInterfaz menuDS;
	private Tree arbol;

	/** Datasource con el que se verifica el acceso del usuario */
	protected abstract DataSource getAccesDataSource();

	/** Atributo del registro del usuario que indica si tiene acceso */
	protected abstract String getAccesAttributeName();

	/** Datasource de las opciones raíz del menú */
	protected abstract DataSource getMenuRootDS();

	/** Datasource de las opciones hijas del menú */
	protected abstract MenuDSInterfaz getMenuDS();

	protected abstract InterfazModuleHolder getInterfazModuleHolder();

	/** Acciones entre la verificación del acceso y el dibujo de la plantilla; deben terminar en {@link #continuar()} */
	protected abstract void accionesIntermedias(Record record);

	protected abstract InterfazPlantillas getPlantilla();

	/** Verifica el acceso del usuario de la aplicación */
	public void run(){
		Criteria criteria = new Criteria();
		String username = AppPropertiesHolder.getInstance().getProperty("username");
		if(username != null) criteria.addCriteria("username", username);
		getAccesDataSource().fetchData(criteria, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] data = response.getData();
				if(response.getStatus() >= 0 && data != null && data.length > 0
						&& Boolean.TRUE.equals(data[0].getAttributeAsBoolean(getAccesAttributeName())))
					accionesIntermedias(data[0]);
				else
					SC.warn("El usuario no tiene acceso a la aplicación.");
			}
		});
	}

	/** Dibuja la plantilla con el menú de la aplicación */
	public void continuar(){
		corregirFilaTotales();
		plantilla = getPlantilla();
		moduleHolder = getInterfazModuleHolder();
		menuDS = getMenuDS();

		arbol = new Tree();
		arbol.setModelType(TreeModelType.CHILDREN);
		arbol.setTitleProperty(menuDS.getAtributoTitulo());
		arbol.setRoot(new TreeNode("menu"));

		final TreeGrid menu = new TreeGrid();
		menu.setHeight100();
		menu.setShowHeader(false);
		menu.setFields(new TreeGridField(menuDS.getAtributoTitulo(), "Menú"));
		menu.setData(arbol);
		menu.addFolderOpenedHandler(new FolderOpenedHandler() {
			@Override
			public void onFolderOpened(FolderOpenedEvent event) {
				cargarHijos(event.getNode());
			}
		});
		menu.addLeafClickHandler(new LeafClickHandler() {
			@Override
			public void onLeafClick(LeafClickEvent event) {
				TreeNode hoja = event.getLeaf();
				Canvas transaccion = moduleHolder.getTransactionByCommand(hoja.getAttribute(moduleHolder.getCommandAttributeName()));
				if(transaccion != null)
					plantilla.abrirTransaccion(hoja.getAttribute(menuDS.getAtributoTitulo()), transaccion);
			}
		});

		getMenuRootDS().fetchData(new Criteria(), new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				agregarNodos(arbol.getRoot(), response);
			}
		});
		plantilla.setMenu(menu);
		plantilla.dibujar();
	}

	/**
	 * La fila de totales de una grilla con números de fila toma sus campos de la grilla, pero SmartGWT
	 * busca la columna de números solo entre los campos visibles, aún vacíos, y deja un campo nulo que
	 * hace fallar cada consulta de los totales: se busca también entre los campos recibidos.
	 */
	private static native void corregirFilaTotales() /*-{
		var grilla = $wnd.isc.ListGrid, buscar = grilla.getPrototype().getCurrentRowNumberField;
		grilla.addProperties({getCurrentRowNumberField: function() {
			var campo = buscar.apply(this, arguments);
			for (var i = 0; campo == null && this.fieldSourceGrid != null && this.completeFields != null && i < this.completeFields.length; i++) {
				if (this.isRowNumberField(this.completeFields[i])) campo = this.completeFields[i];
			}
			return campo;
		}});
	}-*/;

	private void cargarHijos(final TreeNode padre){
		if(Boolean.TRUE.equals(padre.getAttributeAsBoolean(CARGADO))) return;
		padre.setAttribute(CARGADO, true);
		Criteria criteria = new Criteria();
		for(String atributo : menuDS.getAtributosDeConsulta())
			criteria.addCriteria(atributo, padre.getAttribute(atributo));
		menuDS.getDataSource().fetchData(criteria, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				agregarNodos(padre, response);
			}
		});
	}

	private void agregarNodos(TreeNode padre, DSResponse response){
		if(response.getStatus() < 0 || response.getData() == null) return;
		for(Record r : response.getData()){
			TreeNode nodo = new TreeNode();
			for(String atributo : r.getAttributes())
				nodo.setAttribute(atributo, r.getAttribute(atributo));
			nodo.setIsFolder(!Boolean.TRUE.equals(r.getAttributeAsBoolean(menuDS.getAtributoHoja())));
			arbol.add(nodo, padre);
		}
	}
}
