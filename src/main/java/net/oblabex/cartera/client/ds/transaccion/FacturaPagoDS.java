/*
 * Describes how an invoice is paid. Each record is one payment line with a payment method and an
 * amount, plus a bank, account, office, document number and document date for payment methods that
 * go through a bank. defineReplaceFieldItem builds the entry form. In it, the selected payment
 * method decides through validaAfectaBanco which bank items are shown and required, and redrawing
 * on each payment-method change makes those conditions run again. The bank and account pickers
 * keep no typed text and are cleared together, so an account chosen for one bank is not kept for
 * another. The grid lists payment lines with a summed, money-formatted amount.
 */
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
import com.smartgwt.client.widgets.form.fields.events.KeyDownEvent;
import com.smartgwt.client.widgets.form.fields.events.KeyDownHandler;
import com.smartgwt.client.widgets.form.fields.events.KeyPressEvent;
import com.smartgwt.client.widgets.form.fields.events.KeyPressHandler;
import com.smartgwt.client.widgets.form.fields.events.KeyUpEvent;
import com.smartgwt.client.widgets.form.fields.events.KeyUpHandler;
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
import net.oblabex.client.util.tools.CellFormat.Format;

public class FacturaPagoDS extends BaseDataSource {

	private static FacturaPagoDS instance;

	/**
	 * Attribute names of a payment line; the list also holds payment-method and bank attributes
	 * that only the grid columns read.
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
		codigo,
		descripcion,
		estado_fp,
		usar_caja,
		usar_pos,
		codigo_bn,
		descripcion_bn,
		numero_cuenta
	}

	/**
	 * Lazily creates the single instance for the factura_pago module on the first call.
	 */
	public static FacturaPagoDS getInstance(){
		if(instance == null){
			instance = new FacturaPagoDS(TypeDS.CRUD,"factura_pago",null);
		}
		return instance;
	}

	private FacturaPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The minimum of 0 is set before the validator is attached to valor, so an amount of 0
		// passes and -0.01 fails.
		FloatRangeValidator precio = new FloatRangeValidator();

		f = new DataSourceField(Fields.id_factura_pago.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_factura.toString(), FieldType.INTEGER, "Factura");
		f.setRequired(true);		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_ts_pc_fp.toString(), FieldType.INTEGER, "Forma Pago");
		f.setRequired(true);		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor");
		f.setRequired(true);		
		precio.setMin((float)0);
		f.setValidators(new Validator[]{precio});
		fieldsDS.add(f);

		// Bank, account, office, document and document date are optional at this level; the form's
		// validators make them required only when the payment method applies to a bank.
		f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER, "Banco");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_cb.toString(),FieldType.INTEGER, "Cuenta");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.oficina.toString(),FieldType.TEXT, "Oficina");
		fieldsDS.add(f);		

		f = new DataSourceField(Fields.num_doc.toString(),FieldType.TEXT, "Documento");
		fieldsDS.add(f);		

		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "Fecha Doc");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		final CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.codigo.toString(),"Codigo");
		f = new ListGridField(Fields.descripcion.toString(),"Descripcion");
		fields.add(f);

		// descripcion_bn and numero_cuenta are not record fields above; the grid reads them by
		// name from the record attributes.
		f = new ListGridField(Fields.descripcion_bn.toString(),"Banco");
		fields.add(f);

		f = new ListGridField(Fields.numero_cuenta.toString(),"Cuenta");
		fields.add(f);

		f = new ListGridField(Fields.oficina.toString(),"Oficina");
		fields.add(f);		

		f = new ListGridField(Fields.num_doc.toString(),"Documento");
		fields.add(f);		

		f = new ListGridField(Fields.valor.toString(),"Valor");
		f.setCellFormatter(format.buildCellFormatter(Format.MONEY)); 
		f.setAlign(Alignment.RIGHT);
		// SUM adds the amounts of the listed payment lines as the column's summary value, e.g.
		// 30000 plus 70000 gives 100000.
		f.setSummaryFunction(SummaryFunctionType.SUM);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> listItems = new ArrayList<FormItem>();

		// The invoice id item stays in the form but is made hidden and not required below, so the
		// user never enters it.
		final CcTextItem  factura = new CcTextItem(Fields.id_factura.toString(), "Factura");	

		final CcFormaPago formaPago = new CcFormaPago();
		formaPago.addAttributeFilter("estado","1");

		final CcTextItem valor = new CcTextItem(Fields.valor.toString(),"Valor");	

		final CcBancosAplicaPos banco = new CcBancosAplicaPos();
		// Together with the three key handlers below, every key-down, key-press and key-up clears
		// the bank item, so text typed into it does not remain.
		banco.setKeyPressFilter("[]");
		banco.setOnClickClear(true);
		banco.addKeyDownHandler(new KeyDownHandler() {			
			@Override
			public void onKeyDown(KeyDownEvent event) {
				banco.clearValue();				
			}
		});

		banco.addKeyUpHandler(new KeyUpHandler() {
			@Override
			public void onKeyUp(KeyUpEvent event) {
				banco.clearValue();
			}
		});

		banco.addKeyPressHandler(new KeyPressHandler() {			
			@Override
			public void onKeyPress(KeyPressEvent event) {
				banco.clearValue();				
			}
		});

		// The account picker is built with the bank item. It gets the same key filter and clearing
		// handlers as the bank, so typed text does not remain there either.
		final CcCuentasAplicaPos cuenta = new CcCuentasAplicaPos(banco);
		cuenta.setKeyPressFilter("[]");
		cuenta.setOnClickClear(true);
		cuenta.addKeyPressHandler(new KeyPressHandler() {			
			@Override
			public void onKeyPress(KeyPressEvent event) {
				cuenta.clearValue();				
			}
		});
		cuenta.addKeyDownHandler(new KeyDownHandler() {			
			@Override
			public void onKeyDown(KeyDownEvent event) {
				cuenta.clearValue();				
			}
		});
		cuenta.addKeyUpHandler(new KeyUpHandler() {

			@Override
			public void onKeyUp(KeyUpEvent event) {
				cuenta.clearValue();
			}
		});
		final CcTextItem oficina = new CcTextItem(Fields.oficina.toString(),"Oficina");
		oficina.setLength(100);

		final CcTextItem numDocumento = new CcTextItem(Fields.num_doc.toString(),"No. Documento");

		final CcDateItem  fecha = new CcDateItem(Fields.fecha_doc.toString(), "Fecha",false);

		formaPago.setName(Fields.id_ts_pc_fp.toString());
		formaPago.setRequired(true);
		// Redrawing on change makes the form run the show-if conditions below again whenever the
		// payment method changes, so the bank items appear or disappear at once.
		formaPago.setRedrawOnChange(true);
		formaPago.setOnClickClear(true);
		formaPago.setWidth("100%");
		valor.setMoney(true);
		factura.setRequired(false);
		factura.setVisible(false);

		// One condition object is shared by the five bank items, so all of them are shown only
		// while the selected payment method applies to a bank.
		FormItemIfFunction validarShow = new FormItemIfFunction() {			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return validaAfectaBanco(formaPago);
			}
		};

		banco.setShowIfCondition(validarShow);
		// Clicking the bank clears bank, account and office together, so a new bank choice starts
		// with no old account or office.
		banco.addClickHandler(new ClickHandler() {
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
		// Only digits can be typed into the document number, and IsIntegerValidator also checks
		// the value alongside the required-if rule.
		numDocumento.setKeyPressFilter("[0-9]");
		fecha.setShowIfCondition(validarShow);

		//Ajustes Validacion
		RequiredIfValidator conceptoValidator = new RequiredIfValidator();
		// Required-if uses the same test as the show-if condition, so a bank item is required
		// exactly when it is visible. With a method whose aplica_bn is "true", an empty bank
		// fails. With one whose aplica_bn is "false", the hidden items are not required.
		conceptoValidator.setExpression(new RequiredIfFunction() {
			@Override
			public boolean execute(FormItem formItem, Object value) {
				return validaAfectaBanco(formaPago); 
			}
		});

		banco.setValidators(new Validator[]{conceptoValidator});
		cuenta.setValidators(new Validator[]{conceptoValidator});
		oficina.setValidators(new Validator[]{conceptoValidator});
		numDocumento.setValidators(new Validator[]{new IsIntegerValidator(),conceptoValidator});
		fecha.setValidators(new Validator[]{conceptoValidator});

		// A changed bank clears the account and office, since the account picker was built with
		// the bank item.
		banco.addChangedHandler(new ChangedHandler() {			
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

	protected boolean validaEfectivoEnPago(CcFormaPago formaPago) {
		Record record = formaPago.getSelectedRecord();
		if(record == null){
			return false;
		}
		else if(record.getAttribute(FormaPagoDS.Fields.codigo.toString()).equals("01")){
			return false;
		}else{
			return true;
		}			
	}

	/**
	 * Returns true only when a payment method is selected and its aplica_bn attribute is a string
	 * other than "false". With no selection it returns false, so the bank items start hidden and
	 * not required.
	 */
	protected boolean validaAfectaBanco(CcFormaPago formaPago) {
		Record record = formaPago.getSelectedRecord();
		if(record == null){
			return false;
		}
		else if(record.getAttribute(FormaPagoDS.Fields.aplica_bn.toString()).equals("false")){
			return false;
		}else{
			return true;
		}			
	}
}
