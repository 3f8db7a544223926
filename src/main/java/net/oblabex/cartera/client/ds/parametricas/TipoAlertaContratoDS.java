/*
 * Defines contract alert types as a SmartGWT data source, with three parts: the stored fields, the
 * grid columns and the edit-form items, all matched by the names of the Fields constants.
 * getInstance creates one CRUD instance on its first call and returns that same object on every
 * later call, so all callers share it. Each define method starts a new list, adds entries in
 * display order and returns them as an array. Moving an add call therefore moves the matching
 * column or form item.
 */
package net.oblabex.cartera.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoAlertaContratoDS extends BaseDataSource{
	/**
	 * Shared instance, null until the first getInstance call creates it.
	 */
	private static TipoAlertaContratoDS instance;
	
	/**
	 * The name of each constant, obtained through toString, is the exact field name used in all
	 * three definitions. Renaming a constant renames that field in the data source, the grid and
	 * the form together.
	 */
	public static enum Fields{
		id_tipo_alerta_cont, descripcion, estado, mensaje, correo_electronico, 
		aplica_dias, dias_por_vencer, dias_repeticion
	};
	
	public static TipoAlertaContratoDS getInstance() {
		if( instance == null )
			instance = new TipoAlertaContratoDS( TypeDS.CRUD, "caco_tipo_alerta_cont", "caco_tipo_alerta_cont" );
		return instance;
	}

	private TipoAlertaContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// A hidden primary key identifies each record without showing it as a field.
		f= new DataSourceField( Fields.id_tipo_alerta_cont.toString(), FieldType.INTEGER, "Id" );
		f.setPrimaryKey( true );
		f.setHidden( true );
		fieldsDS.add( f );

		f= new DataSourceField( Fields.descripcion.toString(), FieldType.TEXT, "Código",500 );
		f.setRequired( true );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.correo_electronico.toString(), FieldType.TEXT, "Correo Electronico", 200 );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.mensaje.toString(), FieldType.TEXT, "mensaje", 4000 );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.aplica_dias.toString(), FieldType.BOOLEAN, "Aplica Días" );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.estado.toString(), FieldType.BOOLEAN, "Estado" );
		fieldsDS.add( f );
		
		// Both day counts are stored as integers, but the form edits them with text items that
		// accept only digits.
		f= new DataSourceField( Fields.dias_por_vencer.toString(), FieldType.INTEGER, "dias_por_vencer" );
		fieldsDS.add( f );
		
		f= new DataSourceField( Fields.dias_repeticion.toString(), FieldType.INTEGER, "dias_repeticion" );
		fieldsDS.add( f );
		
		return fieldsDS.toArray( new DataSourceField[0] );
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		CellFormat cf = new CellFormat();
		ListGridField f;
	
		f= new ListGridField( Fields.descripcion.toString(), "Descripción", 160 );
		fields.add( f );
		
		f= new ListGridField( Fields.correo_electronico.toString(), "Correo Electronico", 320 );
		fields.add( f );
		
		f= new ListGridField( Fields.mensaje.toString(), "Mensaje" );
		fields.add( f );
		
		f= new ListGridField( Fields.estado.toString(), "Estado",  80 );
		fields.add( f );
		
		f= new ListGridField( Fields.aplica_dias.toString(), "Aplica Días",  80 );
		fields.add( f );
		
		f= new ListGridField( Fields.dias_por_vencer.toString(), "Cantidad Días/Meses",  120 );
		// The two numeric day columns are centered, while the text columns keep the default
		// alignment.
		f.setAlign( Alignment.CENTER );
		fields.add( f );
		
		f= new ListGridField( Fields.dias_repeticion.toString(), "Dias Repetición",  90 );
		f.setAlign( Alignment.CENTER );
		fields.add( f );
		
		return fields.toArray( new ListGridField[0] );
	}

	/**
	 * Builds the edit form in display order and has no item for the id key, so the key is never
	 * edited by hand.
	 */
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		CcTextItem descripcion= new CcTextItem( Fields.descripcion.toString(), "Descripción" );
		descripcion.setWidth( 300 );
		descripcion.setLength( 500 );
		items.add( descripcion );
		
		CcTextItem correo= new CcTextItem( Fields.correo_electronico.toString(), "Correo Electronico" );
		correo.setWidth( 300 );
		correo.setLength( 200 );
		items.add( correo );
		
		TextAreaItem mensaje= new TextAreaItem( Fields.mensaje.toString(), "Mensaje" );
		mensaje.setWidth( 600 );
		// The message area spans four columns of the form layout at a width of 600 px.
		mensaje.setColSpan( 4 );
		mensaje.setLength( 400 );
		items.add( mensaje );
		
		BooleanItem aplica_dias= new BooleanItem( Fields.aplica_dias.toString(), "Aplica Días" );
		// Both aplica_dias and estado start as true on a new record unless the user clears them.
		aplica_dias.setDefaultValue( true );
		items.add( aplica_dias );		
		
		BooleanItem estado= new BooleanItem( Fields.estado.toString(), "Estado" );
		estado.setDefaultValue( true );
		items.add( estado );
		
		CcTextItem dias_vencer= new CcTextItem( Fields.dias_por_vencer.toString(), "Días/Meses por Vencer" );
		dias_vencer.setLength(5);
		dias_vencer.setWidth(100);
		// Only digit keys are accepted. With a length of 5, the largest value that can be typed is
		// 99999.
		dias_vencer.setKeyPressFilter("[0-9]");
		dias_vencer.setTextAlign(Alignment.RIGHT);
		// dias_por_vencer must be filled in, while dias_rep below has the same digit filter but
		// may be left blank.
		dias_vencer.setRequired(true);
		items.add( dias_vencer );
		
		CcTextItem dias_rep= new CcTextItem( Fields.dias_repeticion.toString(), "Días Repetición" );
		dias_rep.setLength(5);
		dias_rep.setWidth(100);
		dias_rep.setKeyPressFilter("[0-9]");
		dias_rep.setTextAlign(Alignment.RIGHT);
		items.add( dias_rep );
		
		
		return items.toArray(new FormItem[0]);
	}

}
