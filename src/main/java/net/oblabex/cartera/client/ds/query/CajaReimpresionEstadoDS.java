/*
 * Declares the shared QUERY data source for the "inf_reimp_cierre_aper" module, and it describes
 * only a grid layout. defineDataSourceFields returns null and declares no fields of its own.
 * defineListGridFields sets out the date, register, session, document, cashier, hidden header and
 * state columns. Replacement form items are left null.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CajaReimpresionEstadoDS extends BaseDataSource {

	private static CajaReimpresionEstadoDS instance;

	
	
	// Enum - Fields
	public enum Fields {
		id_punto_venta, id_caja, ubicacion, prefijo, bloqueado, id_estado_caja ,estado, sesion,
		fecha_estado, cajero, num_factura, valor_base, actual, encabezado, pie_pagina, nombre,
		sec_factura_ini, sec_factura_fin, num_doc, razon_soc
	}

	public static CajaReimpresionEstadoDS getInstance() {

		if (instance == null) {
			instance = new CajaReimpresionEstadoDS(TypeDS.QUERY, "inf_reimp_cierre_aper", null);
		}

		return instance;
	}

	// Private Constructor
	private CajaReimpresionEstadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		// Returns null, so every column type here comes from the grid fields below.
		return null;
	}

	public ListGridField[] defineListGridFields() {
        
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f ;
        
        // Typed as DATE at grid level, because no data source field supplies a type.
        f = new ListGridField(Fields.fecha_estado.toString(), "Fecha", 160);
        f.setAlign(Alignment.CENTER);
        f.setType(ListGridFieldType.DATE);
        fields.add(f);
        
        f = new ListGridField(Fields.id_caja.toString(), "Caja", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
                
        // Right aligned, unlike the centred register and document columns.
        f = new ListGridField(Fields.sesion.toString(), "Sesión", 150);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);                
        
        f = new ListGridField(Fields.num_doc.toString(), "No. Doc.", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // Shows razon_soc under the heading "Cajero", so the cashier's name comes from that field.
        f = new ListGridField(Fields.razon_soc.toString(), "Cajero");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        // encabezado is kept in the grid's fields but hidden, so its value is in the field list
        // without showing as a column.
        f = new ListGridField(Fields.encabezado.toString(), "Encabezado");
        f.setHidden(true);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
       
        // Set to BOOLEAN here, so the state shows as a true/false value.
        f = new ListGridField(Fields.estado.toString(), "Estado", 100);
        f.setType(ListGridFieldType.BOOLEAN);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // The array order, date first and state last, is the left-to-right column order.
        return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
