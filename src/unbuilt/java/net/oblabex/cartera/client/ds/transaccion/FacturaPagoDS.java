package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.IsIntegerValidator;
import com.smartgwt.client.widgets.form.validator.RequiredIfFunction;
import com.smartgwt.client.widgets.form.validator.RequiredIfValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.parametricas.FormaPagoDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcBancosAplicaPos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcCuentasAplicaPos;
import net.oblabex.cartera.client.mod.cc.parametricas.CcFormaPago;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Implementación Pagos de Facturas en DS
 */

public class FacturaPagoDS extends BaseDataSource{

	/**
	 * Names of every attribute this data source and its form read or write. The first nine are
	 * columns of the payment itself. The groups after them are only read, for example descripcion,
	 * descripcion_bn and numero_cuenta as grid columns.
	 */
	public enum Fields{
		id_factura_pago,
		id_factura,
		id_ts_pc_fp,
		valor,
		id_bn,
		id_cb,
		oficina,
		num_doc,
		fecha_doc,
		
		/* Campos de factura*/
		id_anhos,
		id_punto_venta,
		id_caja,
		sec_factura,
		id_mae_ter,
		fecha_facturacion,
		valor_bruto,
		valor_iva,
		valor_total,
		cajero,
		observaciones,
		estado,
		fecha_anu,
		motivo_anu,
		
		/* Campos de tabla de referencia*/
		codigo,
		descripcion,
		
		/* Campo estado del pago (form_pag)*/
		estado_fp,
		
		/* manejo datos formapago*/
		usar_caja,
		usar_pos,
		
		
		/* Campos de tabla de referencia Banco*/
		codigo_bn,
		descripcion_bn,
		
		/* Campo de tabla de referencia Cuenta*/
		numero_cuenta
	};
	
	/**
	 * Single shared instance, created on the first call to getInstance.
	 */
	private static FacturaPagoDS instance;

	/**
	 * Contructor privado ya que la clase es de tipo singleton
	 * @param typeDS Tipo del DataSource
	 * @param mod_name Nombre del modulo
	 * @param jasper_name Parametro de jasper de BaseDataSource
	 */
	private FacturaPagoDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	
	/**
	 * Creo la instancia unica del la clase
	 * @return la instancia de la clase
	 */
	public static FacturaPagoDS getInstance() {
		if(instance==null){
			instance=new FacturaPagoDS(TypeDS.CRUD, "factura_pago",null);
		}
		return instance;
	}
	
	/**
	 * Método que define los campos para el DataSource
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		
		// The lower bound is set further down, where the validator is attached to valor.
		FloatRangeValidator dsFloat=new FloatRangeValidator();
		
		f = new DataSourceField(Fields.id_factura_pago.toString(),FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_factura.toString(),FieldType.INTEGER, "Factura");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_ts_pc_fp.toString(),FieldType.INTEGER, "Forma Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Required and not negative, so a payment of 0 passes validation.
		f = new DataSourceField(Fields.valor.toString(),FieldType.FLOAT, "Valor");
		f.setRequired(true);
		dsFloat.setMin(0F);
		f.setValidators(dsFloat);
		fieldsDS.add(f);
		
		// Bank, account, office, document and date are optional here. The form makes them required
		// only while validaAfectaBanco returns true.
		f = new DataSourceField(Fields.id_bn.toString(),FieldType.INTEGER, "Banco");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_cb.toString(),FieldType.INTEGER, "Cuenta");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.oficina.toString(),FieldType.TEXT, "Oficina");
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.num_doc.toString(),FieldType.TEXT, "Documento");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc.toString(),FieldType.DATE, "Fecha Doc");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	/**
	 * Método que define las columnas de la grilla para el DataSource
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields =new  ArrayList<ListGridField>();
		ListGridField f=null;
		CellFormat format=new CellFormat();

		f=new ListGridField(Fields.codigo.toString(),"Codigo");
		
		f=new ListGridField(Fields.descripcion.toString(),"Descripcion");
		fields.add(f);
		
		f=new ListGridField(Fields.descripcion_bn.toString(),"Banco");
		fields.add(f);
		
		f=new ListGridField(Fields.numero_cuenta.toString(),"Cuenta");
		fields.add(f);
		
		f=new ListGridField(Fields.oficina.toString(),"Oficina");
		fields.add(f);
		
		f=new ListGridField(Fields.num_doc.toString(),"Documento");
		fields.add(f);
		
		/* Formateo un campo numerico para que muestre de forma correcta */
		f=new ListGridField(Fields.valor.toString(),"Valor");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		// SUM makes the grid total the valor column in its summary row.
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}



	
	/**
	 * Campos de tipo SelectItem para mostrar campos que se relacionan con otros DS
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Items are returned in the order they are added to listItems, which is the order the form
		// shows them.
		Collection<FormItem> listItems=new ArrayList<FormItem>();
		CcTextItem factura=new CcTextItem(Fields.id_factura.toString(),"Factura");
		final CcFormaPago formaPago=new CcFormaPago();
		final CcTextItem valor=new CcTextItem(Fields.valor.toString(),"Valor");
		CcBancosAplicaPos banco=new CcBancosAplicaPos();
		final CcCuentasAplicaPos cuenta=new CcCuentasAplicaPos(banco);
		final CcTextItem oficina=new CcTextItem(Fields.oficina.toString(), "Oficina");
		oficina.setLength(100);
		final CcTextItem numDocumento=new CcTextItem(Fields.num_doc.toString(), "No. Documento");
		CcDateItem fecha=new CcDateItem(Fields.fecha_doc.toString(), "Fecha",false);
		formaPago.setName(Fields.id_ts_pc_fp.toString());
		formaPago.setRequired(true);
		// Redrawing on change makes the form re-run the show-if conditions of the bank items, so
		// they appear or disappear as soon as the payment form changes.
		formaPago.setRedrawOnChange(true);
		formaPago.setOnClickClear(true);
		formaPago.setWidth("100%");
		valor.setMoney(true);
		factura.setRequired(false);
		factura.setVisible(false);
		
		// Los datos de banco (banco, cuenta, oficina, documento y fecha) solo se muestran para formas de pago distintas a efectivo
		FormItemIfFunction validarShow = new FormItemIfFunction() {  
            public boolean execute(FormItem item, Object value, DynamicForm form) {  
            	// Si es forma Pago Efectivo, no mostrar datos de Banco
            	return validaEfectivoEnPago(formaPago);
            }  
		}; 
		
		banco.setShowIfCondition(validarShow);
		// A click on the bank clears bank, account and office; the document number and date keep
		// their values.
		banco.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				banco.clearValue();
				cuenta.clearValue();
				oficina.clearValue();
			}
		});
		cuenta.setShowIfCondition(validarShow);
		oficina.setShowIfCondition(validarShow);
		numDocumento.setShowIfCondition(validarShow);
		// Only digits can be typed; the IsIntegerValidator below still checks the final value.
		numDocumento.setKeyPressFilter("[0-9]");
		fecha.setShowIfCondition(validarShow);
		
		// Validar que para formas de pago que afectan banco, los campos sean obligatorios
		RequiredIfValidator conceptoValidator = new RequiredIfValidator();
		conceptoValidator.setExpression(new RequiredIfFunction() {
		    @Override
			public boolean execute(FormItem formItem, Object value) {
		    	return validaAfectaBanco(formaPago);
		    	}
		});
		
		banco.setValidators(conceptoValidator);
		cuenta.setValidators(conceptoValidator);
		oficina.setValidators(conceptoValidator);
		numDocumento.setValidators(new Validator[]{new IsIntegerValidator(),conceptoValidator});
		fecha.setValidators(conceptoValidator);
		
		// Al cambiar el banco se deben limpiar los campos cuenta y oficina.
		banco.addChangedHandler(new ChangedHandler(){
			@Override
			public void onChanged(ChangedEvent event) {
				cuenta.clearValue();
				oficina.clearValue();
			}
		});
		
		listItems.add(factura);
		listItems.add(formaPago);
		listItems.add(valor);
		listItems.add(banco);
		listItems.add(cuenta);
		listItems.add(oficina);
		listItems.add(numDocumento);
		listItems.add(fecha);
		return listItems.toArray(new FormItem[0]);
	}	
	
	/**
	 *
	 * Método que valida si la forma de pago selecciona el campo formaPago={CcFormaPago}
	 * es de tipo Efectivo para ocultar los campos de Banco
	 *
	 * @param formaPago {@link CcFormaPago}
	 * @return false si no hay forma de pago seleccionada o si es efectivo, en caso contrario true
	 */
	protected boolean validaEfectivoEnPago(CcFormaPago formaPago){

		// Returns true only when a payment form is selected and its codigo is not exactly the
		// string "01".
		Record record=formaPago.getSelectedRecord();
		
		if(record==null){
			return false;
		}
		if(record.getAttribute(FormaPagoDS.Fields.codigo.toString()).equals("01")){
			// Si es efectivo, los campos deberian ser ocultados
		
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false when nothing is selected or when aplica_bn is the string "false". Any other
	 * string, such as "true", makes the bank items required.
	 */
	protected boolean validaAfectaBanco(CcFormaPago formaPago){

		Record record=formaPago.getSelectedRecord();
		
		if(record==null){
			return false;
		}
		if(record.getAttribute(FormaPagoDS.Fields.aplica_bn.toString()).equals("false")){
			// Si no afecta banco, los campos no son obligatorios
		
			return false;
		}
		return true;
	}

}
