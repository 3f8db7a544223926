/*
 * Combo-box item for picking a product by id_producto, displaying completo over a pick list of
 * code, description, estado and a hidden unit value. The fields filtrarTipoDebito, tipoDebito and
 * filtrarEstado are read by getPickListFilterCriteria each time it runs, so set them before the
 * list opens. When the aplica_inventario property is "true", ignoring case, the method also adds
 * four location criteria. It adds the typed text as an input criterion only when a value exists,
 * no record is selected and the text is non-empty.
 */
package net.oblabex.cartera.client.mod.cc.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.cartera.client.ds.UsuarioPuntoVentaDS;
import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;

public class CcProducto extends CcBasic{

	private ProductoDS consultaDS = ProductoDS.getInstance();
	/**
	 * When true, rows are limited to id_tipo_debito equal to tipoDebito; the default is false.
	 */
	private boolean filtrarTipoDebito;
	/**
	 * When true, rows are limited to estado "1"; the default is false.
	 */
	private boolean filtrarEstado;
	/**
	 * Debit type id, read only while filtrarTipoDebito is true; it defaults to 0.
	 */
	private int tipoDebito;
	
	public CcProducto() {
		super(ProductoDS.Fields.id_producto.toString(), "Producto");

		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField codigo = new ListGridField(ProductoDS.Fields.codigo.toString(), 70);
		ListGridField desc = new ListGridField(ProductoDS.Fields.descripcion.toString());
		ListGridField estado = new ListGridField(ProductoDS.Fields.estado.toString(),60);
		estado.setAlign(Alignment.CENTER);
		ListGridField vUnitario = new ListGridField(ProductoDS.Fields.valor_unitario.toString());
		vUnitario.setHidden(true);
		
		this.setPickListFields(codigo, desc, estado, vUnitario);
		this.setValueField(ProductoDS.Fields.id_producto.toString());
		this.setDisplayField(ProductoDS.Fields.completo.toString());
		// Sorting uses the displayed completo text.
		this.setSortField(ProductoDS.Fields.completo.toString());
		this.setShowPickerIcon(true);
		this.setPickListWidth(500);
		this.setWidth(300);		
	}

	
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// With an empty item, return the debit-type and estado filters, plus the location criteria
		// when inventory applies, but no text filter.
		if (getValue() == null) {
			crit = new Criteria();
			if(filtrarTipoDebito){
				// The debit type is sent as an Integer, while estado is matched as the string "1".
				crit.addCriteria(ProductoDS.Fields.id_tipo_debito.toString(), Integer.valueOf(tipoDebito));
			}
			if(filtrarEstado){
				crit.addCriteria(ProductoDS.Fields.estado.toString(), "1");
			}
			// The comparison ignores case, so "TRUE" also enables the criteria built from the
			// id_cen_op, id_mae_ter, id_tipo_almacenamiento and id_espacio properties.
			if (AppPropertiesHolder.getInstance().getProperty("aplica_inventario").toString().equalsIgnoreCase("true")) {
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_cen_op.toString(), AppPropertiesHolder.getInstance().getProperty("id_cen_op").toString());	
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_mae_ter.toString(), AppPropertiesHolder.getInstance().getProperty("id_mae_ter").toString());
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento.toString(), AppPropertiesHolder.getInstance().getProperty("id_tipo_almacenamiento").toString());
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_espacio.toString(), AppPropertiesHolder.getInstance().getProperty("id_espacio").toString());
			}
			return crit;
		}
		// With a record selected the shown text is the display value, so the same filters are
		// returned without input.
		if (getSelectedRecord() != null) {
			crit= new Criteria();
			if(filtrarTipoDebito){
				crit.addCriteria(ProductoDS.Fields.id_tipo_debito.toString(), Integer.valueOf(tipoDebito));
			}
			if(filtrarEstado){
				crit.addCriteria(ProductoDS.Fields.estado.toString(), "1");
			}
			if (AppPropertiesHolder.getInstance().getProperty("aplica_inventario").toString().equalsIgnoreCase("true")) {
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_cen_op.toString(), AppPropertiesHolder.getInstance().getProperty("id_cen_op").toString());	
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_mae_ter.toString(), AppPropertiesHolder.getInstance().getProperty("id_mae_ter").toString());
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento.toString(), AppPropertiesHolder.getInstance().getProperty("id_tipo_almacenamiento").toString());
				crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_espacio.toString(), AppPropertiesHolder.getInstance().getProperty("id_espacio").toString());
			}
			return crit;
		}
		// crit is still null here because both earlier branches return, so this base criteria is
		// built on every path that reaches this point.
		if (crit == null) {
			crit = new Criteria();
			if(filtrarTipoDebito){
				crit.addCriteria(ProductoDS.Fields.id_tipo_debito.toString(), Integer.valueOf(tipoDebito));
			}
			if(filtrarEstado){
				crit.addCriteria(ProductoDS.Fields.estado.toString(), "1");
			}
		}
		String input = getValueAsString();
		if (input.length() != 0) {
			// Non-empty text discards the base criteria and rebuilds it around input, re-adding
			// the debit-type and estado filters.
			crit = new Criteria("input", input);
			if(filtrarTipoDebito){
				crit.addCriteria(ProductoDS.Fields.id_tipo_debito.toString(), Integer.valueOf(tipoDebito));
			}
			if(filtrarEstado){
				crit.addCriteria(ProductoDS.Fields.estado.toString(), "1");
			}
		}
		// Location criteria go onto whichever criteria survived. Example: filtrarEstado true,
		// inventory on and typed "ace" give input=ace, estado=1 and the four location values.
		if (AppPropertiesHolder.getInstance().getProperty("aplica_inventario").toString().equalsIgnoreCase("true")) {
			crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_cen_op.toString(), AppPropertiesHolder.getInstance().getProperty("id_cen_op").toString());	
			crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_mae_ter.toString(), AppPropertiesHolder.getInstance().getProperty("id_mae_ter").toString());	
			crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento.toString(), AppPropertiesHolder.getInstance().getProperty("id_tipo_almacenamiento").toString());
			crit.addCriteria(UsuarioPuntoVentaDS.Fields.id_espacio.toString(), AppPropertiesHolder.getInstance().getProperty("id_espacio").toString());
		}
		return crit;
	}

	public boolean isFiltrarEstado() {
		return filtrarEstado;
	}

	/**
	 * Takes effect the next time the pick list builds its criteria.
	 */
	public void setFiltrarEstado(boolean filtrarEstado) {
		this.filtrarEstado = filtrarEstado;
	}

	public boolean isFiltrarTipoDebito() {
		return filtrarTipoDebito;
	}

	/**
	 * Takes effect on the next filter; pair it with setTipoDebito so the intended id is used.
	 */
	public void setFiltrarTipoDebito(boolean filtrarTipoDebito) {
		this.filtrarTipoDebito = filtrarTipoDebito;
	}

	public int getTipoDebito() {
		return tipoDebito;
	}

	/**
	 * Only consulted when filtrarTipoDebito is true.
	 */
	public void setTipoDebito(int tipoDebito) {
		this.tipoDebito = tipoDebito;
	}
	
}
