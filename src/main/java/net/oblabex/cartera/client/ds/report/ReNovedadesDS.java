/*
 * Defines a CRUD data source over novedad de cartera records for the shared base, passing
 * "novedad_cartera_res" as both the module name and the report name. getInstance lazily creates
 * one instance and then reuses it, but the public constructor also allows separate instances. The
 * data-source fields describe the editable record, with its required and hidden flags and maximum
 * lengths. The grid columns show descriptive names, plus several columns whose names are plain
 * strings outside the Fields enum.
 */
package net.oblabex.cartera.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ReNovedadesDS extends BaseDataSource
{
    private static ReNovedadesDS instance = null;

    /**
     * Constant names become field names through the default enum toString, so they must match the
     * record keys exactly.
     */
    public enum Fields
    {
        id_novedad_cartera
        ,id_tipo_novedad
        ,num_doc_nov
        ,id_ts_td
        ,fecha_novedad
        ,observaciones
        ,abierto
        ,anulado
        ,fecha_ce
        ,motivo_ce
        ,id_vencimiento
        ,id_debito
        ,descripcion_tn
        ,descripcion_td
        ,nitocc
        ,razon_soc
        ,sec_debito
    };
    
    /**
     * Creates the instance only when none exists yet, and later calls get the same object.
     */
    public static ReNovedadesDS getInstance()
    {
        if(instance == null)
        {
            instance = new ReNovedadesDS(TypeDS.CRUD, "novedad_cartera_res","novedad_cartera_res");
        }
        return instance;
    }
    
    /**
     * Public, so code may build its own instance with other module or report names besides the
     * shared one.
     */
    public ReNovedadesDS(TypeDS typeDS, String mod_name, String jasper_name)
    {
        super(typeDS, mod_name, jasper_name);
    }


    @Override
    public DataSourceField[] defineDataSourceFields()
    {
        Collection<DataSourceField> fieldsDS = new ArrayList<>();
        // Primary key, hidden from display.
        DataSourceField f = new DataSourceField(Fields.id_novedad_cartera.toString(), FieldType.INTEGER, "Id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        // The support document type and number, the novelty type and the date are marked required,
        // and together with observaciones they are the five required fields of this source.
        f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.TEXT, "Tipo Documento Soporte");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.num_doc_nov.toString(), FieldType.INTEGER, "Número Documento Soporte");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_tipo_novedad.toString(), FieldType.INTEGER, "Tipo Novedad");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_novedad.toString(), FieldType.DATE, "Fecha Novedad");
        f.setRequired(true);
        fieldsDS.add(f);
        // The status, closing and link fields are kept on the record but hidden.
        f = new DataSourceField(Fields.abierto.toString(), FieldType.BOOLEAN, "Abierto");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.anulado.toString(), FieldType.BOOLEAN, "Anulado");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_ce.toString(), FieldType.DATE, "Fecha cierre");
        f.setHidden(true);
        fieldsDS.add(f);
        // The fourth argument is the maximum length: 256 characters here and 512 for
        // observaciones.
        f = new DataSourceField(Fields.motivo_ce.toString(), FieldType.TEXT, "Motivo cierre", 256);
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_vencimiento.toString(), FieldType.INTEGER, "Id Vencimiento");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id Debito");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 512);
        f.setRequired(true);
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }


    @Override
    public ListGridField[] defineListGridFields()
    {
        // Despite its name, this collection holds grid columns, not data-source fields.
        Collection<ListGridField> fieldsDS = new ArrayList<>();
        ListGridField f = new ListGridField(Fields.id_novedad_cartera.toString(),"Id");
        f.setHidden(true);
        fieldsDS.add(f);
	// Grid columns use descriptive names such as nitocc, razon_soc and descripcion_tn that the
	// data-source field list does not declare.
	f = new ListGridField(Fields.nitocc.toString(),"Nit/CC",70);
	f.setAlign(Alignment.RIGHT);
	fieldsDS.add(f);
	f = new ListGridField(Fields.razon_soc.toString(),"Razón Social");
	fieldsDS.add(f);
	// The third argument is the column width in pixels.
	f = new ListGridField(Fields.sec_debito.toString(),"Sec. Débito",80);
	f.setAlign(Alignment.RIGHT);
	f.setRequired(true);
	fieldsDS.add(f);
	f = new ListGridField(Fields.descripcion_tn.toString(),"Tipo Novedad",120);
	f.setRequired(true);
	fieldsDS.add(f);
        f = new ListGridField(Fields.num_doc_nov.toString(),"Doc. Soporte",80);
        f.setAlign(Alignment.RIGHT);
        f.setRequired(true);
	fieldsDS.add(f);
	f = new ListGridField(Fields.descripcion_td.toString(),"Tipo Doc.",70);
	f.setRequired(true);
	fieldsDS.add(f);
	f = new ListGridField(Fields.fecha_novedad.toString(),"Fecha",65);
	fieldsDS.add(f);
	// Required yet hidden, so observaciones stays out of the grid view.
	f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
	f.setRequired(true);
	f.setHidden(true);
	fieldsDS.add(f);
	f = new ListGridField(Fields.fecha_ce.toString(),"Fecha Cambio Movimiento");
	f.setHidden(true);
	fieldsDS.add(f);
	f = new ListGridField(Fields.motivo_ce.toString(),"Motivo Cambio Movimiento");
	f.setHidden(true);
	fieldsDS.add(f);
	f = new ListGridField(Fields.id_vencimiento.toString(),"Id Vencimiento");
	f.setHidden(true);
	fieldsDS.add(f);
	f = new ListGridField(Fields.id_debito.toString(),"Id Debito");
	f.setHidden(true);
	fieldsDS.add(f);
	// estado_text, pdf and excel are named by plain strings, not Fields constants, so changes to
	// the enum do not affect them.
	f = new ListGridField("estado_text", "Estado",55);
	f.setAlign(Alignment.CENTER);
	fieldsDS.add(f);
	f = new ListGridField("pdf", "PDF",45);
	f.setAlign(Alignment.CENTER);
	fieldsDS.add(f);
	f = new ListGridField("excel", "Excel",50);
	f.setAlign(Alignment.CENTER);
	fieldsDS.add(f);
        // Columns appear in the order they were added.
        return fieldsDS.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, not an empty array.
     */
    @Override
    public FormItem[] defineReplaceFieldItem()
    {
       return null;
    }

}
