/*
 * Declares the shared QUERY data source for the "caja_estado_actual" module and its grid layout.
 * defineDataSourceFields declares the id_estado_caja key plus point of sale, register, state
 * flags, cashier and date. defineListGridFields builds the visible columns, and some of them
 * (prefijo, ubicacion, sesion, cajero_nombre, valor_base) are names the data source fields do not
 * declare. Replacement form items are left null.
 */
package net.oblabex.cartera.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CajaEstadoActualDS extends BaseDataSource {

	private static CajaEstadoActualDS instance;

	// Enum - Fields
	public enum Fields {
		id_punto_venta, id_caja, ubicacion, prefijo, bloqueado, id_estado_caja ,estado, sesion,
		fecha_estado, cajero, num_factura, valor_base, actual, encabezado, pie_pagina,
		cajero_nombre
	}

	public static CajaEstadoActualDS getInstance() {

		if (instance == null) {
			instance = new CajaEstadoActualDS(TypeDS.QUERY, "caja_estado_actual", null);
		}

		return instance;
	}

	// Private Constructor
	private CajaEstadoActualDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_estado_caja is the hidden primary key, so each record is a register state entry
		// rather than a register.
		f = new DataSourceField(Fields.id_estado_caja.toString(), FieldType.INTEGER, "Id Estado Caja");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Point of sale and register ids are the only required fields.
		f = new DataSourceField(Fields.id_punto_venta.toString(), FieldType.INTEGER, "Id punto venta");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_caja.toString(), FieldType.INTEGER, "Caja");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.bloqueado.toString(), FieldType.BOOLEAN, "Abreviatura");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cajero.toString(), FieldType.INTEGER, "Cajero");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.actual.toString(), FieldType.BOOLEAN, "Actual");
		fieldsDS.add(f);
		
		// Typed as DATE, so values are handled as dates rather than text.
		f = new DataSourceField(Fields.fecha_estado.toString(), FieldType.DATE, "Fecha");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
        
		// The columns that reach the returned array are prefijo, ubicacion, estado, sesion,
		// fecha_estado, cajero_nombre and valor_base, in that order.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f ;
        // One CellFormat serves every formatter built in this method.
        CellFormat format = new CellFormat();
        
        f = new ListGridField(Fields.prefijo.toString(), "Prefijo", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
                
        f = new ListGridField(Fields.ubicacion.toString(), "Ubicación", 230);
        fields.add(f);                
        
        // The boolean estado field is shown under the heading "Abierta".
        f = new ListGridField(Fields.estado.toString(), "Abierta", 100);
        fields.add(f);

        f = new ListGridField(Fields.bloqueado.toString(), "bloqueada", 100);
        
        f = new ListGridField(Fields.actual.toString(), "actual", 100);
        
        f = new ListGridField(Fields.sesion.toString(), "Sesión No.", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_estado.toString(), "Fecha Estado", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // No width is given, so the grid decides this column's width.
        f = new ListGridField(Fields.cajero_nombre.toString(), "Cajero");
        fields.add(f);
        
        f = new ListGridField(Fields.valor_base.toString(), "Valor Base", 120);
        // Applies the MONEY format from CellFormat, and the column is right aligned to line up
        // amounts.
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
