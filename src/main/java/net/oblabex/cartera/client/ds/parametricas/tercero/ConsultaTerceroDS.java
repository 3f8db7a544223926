/*
 * Describes person and company records through a document number, verification digit, business
 * name, first and last names, address, phone, city, email, department code and status. Each of
 * these appears both as a data source field and as a grid column with a set width and alignment.
 * No primary key is declared and no replacement form items are supplied. getinstance creates one
 * shared instance on its first call, with the CRUD type and the name consulta_tercero for both the
 * module and the report.
 */
package net.oblabex.cartera.client.ds.parametricas.tercero;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ConsultaTerceroDS extends BaseDataSource {
	public enum Fields {
		id_mae_ter, id_nat_jur, id_tip_ter, id_tipo_doc, num_doc, razon_soc, pnombre, snombre, estado_ter, papellido, 
		sapellido, dv, mail,  direccion, tel, ciudad, coddepto
	}
	
	/**
	 * Shared instance, null until getinstance first runs; the field is public, so other code can
	 * also read it directly.
	 */
	public static ConsultaTerceroDS instance = null ;
	public static ConsultaTerceroDS getinstance() {
		if ( instance  == null ) {
			instance = new ConsultaTerceroDS(BaseDataSource.TypeDS.CRUD, "consulta_tercero", "consulta_tercero") ;
		}
		return instance  ;
	}
	
	/**
	 * Private, so new instances come only from getinstance inside this class.
	 */
	private ConsultaTerceroDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name ) {
		super(typeDS, mod_name, jasper_name) ;
	}
	
	/**
	 * Every field is plain text except coddepto, which is an integer, and estado_ter, which is a
	 * boolean; none is marked required, hidden or primary key.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField> () ;
		
		DataSourceField f = new DataSourceField( Fields.num_doc.toString(), FieldType.TEXT,"Documento"  ) ;
		fieldsDS.add(f) ;
		
		f =new DataSourceField(Fields.dv.toString(), FieldType.TEXT,"Digito Verificacion" ) ;
		fieldsDS.add(f) ;
		
		 f = new  DataSourceField( Fields.razon_soc.toString(), FieldType.TEXT, "Razon Social") ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.pnombre.toString(), FieldType.TEXT,"Primer Nombre") ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.snombre.toString(), FieldType.TEXT,"Segundo Nombre") ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.papellido.toString(), FieldType.TEXT,"Primer Apellido" ) ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.sapellido.toString(), FieldType.TEXT,"Segundo Apellido" ) ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT,"Direcci\u00f3n" ) ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.tel.toString(), FieldType.TEXT,"Telefono" ) ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.ciudad.toString(), FieldType.TEXT,"Ciudad" ) ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.mail.toString(), FieldType.TEXT,"Email" ) ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.coddepto.toString(), FieldType.INTEGER,"Departamento" ) ;
		 fieldsDS.add(f) ;
		 
		 f = new DataSourceField(Fields.estado_ter.toString(), FieldType.BOOLEAN,"Estado" );
		 fieldsDS.add(f) ;
		 
		return fieldsDS.toArray(new DataSourceField[] {})  ;
	}
	
	/**
	 * Columns follow the same order as the data source fields above; the integer after each title
	 * is the column width.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField> () ;
		
		CellFormat cf = new CellFormat() ;
		
		// Document and phone are right-aligned, while the verification digit, department and
		// status are centered and the name and contact columns are left-aligned.
		ListGridField f = new ListGridField( Fields.num_doc.toString(), "Documento", 90) ;
		f.setAlign(Alignment.RIGHT) ;
		fields.add(f) ;
		
		f =new ListGridField(Fields.dv.toString(), "Dv", 40) ;
		f.setAlign(Alignment.CENTER) ;
		fields.add(f) ;
		
		 // Razon social is the only column given no width, so it takes the grid's default sizing.
		 f = new  ListGridField( Fields.razon_soc.toString(), "Raz\u00f3n Social") ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.pnombre.toString(), "Primer Nombre",150) ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.snombre.toString(), "Segundo Nombre",120) ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.papellido.toString(), "Primer Apellido", 140) ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.sapellido.toString(), "Segundo Apellido" , 140) ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.direccion.toString(), "Direcci\u00f3n",120 ) ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.tel.toString(), "Telefono",90 ) ;
		 f.setAlign(Alignment.RIGHT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.ciudad.toString(), "Ciudad", 90) ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f =new ListGridField(Fields.mail.toString(), "Email",150 ) ;
		 f.setAlign(Alignment.LEFT) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.coddepto.toString(), "Departamento",80 ) ;
		 f.setAlign(Alignment.CENTER) ;
		 fields.add(f) ;
		 
		 f = new ListGridField(Fields.estado_ter.toString(), "Estado", 50);
		 f.setAlign(Alignment.CENTER) ;
		 fields.add(f) ;
		
		return fields.toArray(new ListGridField[] {})  ;
	}
	
	/**
	 * Returns null, so this data source supplies no replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem(){
		return null;		
	}
}
