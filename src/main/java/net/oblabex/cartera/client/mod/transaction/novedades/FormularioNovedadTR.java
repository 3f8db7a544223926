/*
 * Form over NovedadesDS for recording a novedad against a row passed in by a parent screen. When
 * both a parent and a row are present, maximizar builds an HTML summary of that row in the head
 * layout and pre-fills hidden link values in the form; otherwise it starts a blank new record.
 * defineReplaceFieldItem supplies the editable items, named after NovedadesDS fields.
 */
package net.oblabex.cartera.client.mod.transaction.novedades;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.parametricas.NovedadesDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDocumento;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoNovedad;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;

public class FormularioNovedadTR extends FormularioDataSourceTR {

	public FormularioNovedadTR() {
		super(NovedadesDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Registrar Novedad");
		// Placeholder table; maximizar builds a new one each time a row is shown.
		table=new HTMLTable();

	}
	
	public HTMLTable table;
	private Canvas tabCanvas;

	@Override
	public void maximizar() {
		showFilterLayout(null);
		if(getPadre()!=null&&getRecordItem()!=null){
			
			// Removes the previous summary so repeated calls show only one table.
			if(tabCanvas!=null)
				getHeadLayout().removeMember(tabCanvas);
			// The balance is formatted with two decimals, so 1234.5 is shown as "1234.50".
			double d=getRecordItem().getAttributeAsFloat("saldo");
			table=new HTMLTable();
			String tem[]={"Razón Social",getRecordItem().getAttribute("razon_soc")};
			String tem1[]={"Cliente NIT:",getRecordItem().getAttribute("num_doc")};
			String tem2[]={"Secuencia Débito:",getRecordItem().getAttribute("sec_debito"),
					"Fecha: ",getRecordItem().getAttribute("fecha_proceso")};
			String tem3[]={"Fecha Vence: ",getRecordItem().getAttribute("fecha_vence"),
			"Saldo",NumberFormat.getFormat("0.00").format(d)};
			// The NIT row comes first, then the company name, then the debit and due-date rows.
			table.addRow(tem1);
			table.addRow(tem);
			table.addRow(tem2);
			table.addRow(tem3);
			
			// Mining row: only mineral gives a "Mineral:" row, only id_referencia2 gives a "Titulo
			// Minero:" row, both give one row with both values, and neither adds no row.
			if (getRecordItem().getAttribute("id_referencia2")==null&&
					getRecordItem().getAttribute("mineral")!=null){
				String tem4[]={"Mineral:",getRecordItem().getAttribute("mineral")};
				table.addRow(tem4);
			} else if (getRecordItem().getAttribute("mineral")==null&&
					getRecordItem().getAttribute("id_referencia2")!=null){
				String tem4[]={"Titulo Minero:",getRecordItem().getAttribute("id_referencia2")};
				table.addRow(tem4);
			} else  if (getRecordItem().getAttribute("mineral")!=null&&
					getRecordItem().getAttribute("id_referencia2")!=null){
				String tem4[]={"Titulo Minero:",getRecordItem().getAttribute("id_referencia2"),
						" Mineral:",getRecordItem().getAttribute("mineral")};	
				table.addRow(tem4);
			}
			
			tabCanvas = table.renderAsLabel("#d7e6ec");
			tabCanvas.setAutoHeight();
			getHeadLayout().addMember(tabCanvas);
			// Copies the link keys and balance from the row, and sets the record as open (1.0) and
			// not annulled (0.0).
			getFilterForm().setValue("id_vencimiento",getRecordItem().getAttribute("id_vencimiento"));
			getFilterForm().setValue("saldo",getRecordItem().getAttribute("saldo"));	
			getFilterForm().setValue("id_debito",getRecordItem().getAttribute("id_debito"));
			getFilterForm().setValue("abierto",1.0);
			getFilterForm().setValue("anulado",0.0);			
		}else{
			getFilterForm().editNewRecord();
			showHeadLayout(null);
		}
	}

	@Override
	public void actualizarEstadoItem() {
		
	}
	
	/**
	 * Items are returned in this order; saldo is the one maximizar fills from the passed row.
	 */
	@Override
	protected FormItem[] defineReplaceFieldItem() {
		
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		CcBasic item = new CcTipoDocumento();
		item.setName(NovedadesDS.Fields.id_ts_td.toString());
		item.setOnClickClear(true);
		items.add(item);
			
		item = new CcTipoNovedad();
		item.setName(NovedadesDS.Fields.id_tipo_novedad.toString());
		item.setOnClickClear(true);
		items.add(item);
		
		CcTextItem num_doc = new CcTextItem(NovedadesDS.Fields.num_doc.toString(), "Número Documento Soporte");
		num_doc.setLength(20);
		num_doc.setWidth(150);
		num_doc.setOnClickClear(true);
		num_doc.setKeyPressFilter("[0-9]");
		items.add(num_doc);
		
		CcDateItem fecha = new CcDateItem(NovedadesDS.Fields.fecha_novedad.toString(),
				"Fecha Novedad", false);
		items.add(fecha);
		
		TextItem tem = new TextItem(NovedadesDS.Fields.observaciones.toString(), "Observaciones");
		tem.setColSpan(4);
		tem.setWidth(670);
		tem.setHeight(70);
		tem.setLength(512);
		items.add(tem);
		
		tem = new TextItem(NovedadesDS.Fields.saldo.toString(), "Saldo");
		tem.setColSpan(4);
		tem.setWidth(250);
		tem.setHeight(15);
		tem.setLength(20);
		items.add(tem);
	
		 return items.toArray(new FormItem[]{});
	}
	
	
	
}
