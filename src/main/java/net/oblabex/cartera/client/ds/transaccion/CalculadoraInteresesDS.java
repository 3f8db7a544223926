/*
 * Describes, for a SmartGWT client, the interest-calculator records of the calculadora_intereses
 * module through one lazily created shared instance. The data source declares four fields: a
 * hidden key, two required dates and the capital amount. The grid shows ten columns keyed by
 * Fields names, including rate, IPC, overdue days and money values that are not among the declared
 * data source fields. No replacement form items are supplied.
 */
package net.oblabex.cartera.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CalculadoraInteresesDS extends BaseDataSource {

	
	/**
	 * Shared instance, left null until the first getInstance call builds it.
	 */
	private static CalculadoraInteresesDS instance;
	
	public static CalculadoraInteresesDS getInstance() {
        if (null == instance) {
        	// Built as CRUD for the calculadora_intereses module, with no jasper name.
        	instance = new CalculadoraInteresesDS(TypeDS.CRUD,"calculadora_intereses",null);
        }
        return instance;
    }
	
	/**
	 * Each constant's toString returns its own identifier, so field and column names equal these
	 * words, e.g. "valor_total"; renaming a constant renames the field the grid looks for.
	 */
	public static enum Fields {
		id_calculadora_intereses
		,fecha_pago_oportuno
		,fecha_pago
		,valor_capital
		,valor_interes
		,dias_mora
		,valor_total
		,tmp_num
		,id_tasa_interes
		,dias_anho
		,vigencia
		,mes
		,nombre
		,tasa
		,ipc_ini
		,ipc_fin
	}
	
	/**
	 * Instancia
	 * @param typeDS
	 * @param mod_name
	 * @param jasper_name
	 */
	public CalculadoraInteresesDS(BaseDataSource.TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() 
	{
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Hidden primary key whose title is just its raw name.
		DataSourceField f = new DataSourceField(Fields.id_calculadora_intereses.toString(), FieldType.INTEGER, "id_calculadora_intereses");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Both dates are required; the capital amount below is not.
		f = new DataSourceField(Fields.fecha_pago_oportuno.toString(), FieldType.DATE, "Fecha Pago Oportuno");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "Fecha Pago");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_capital.toString(), FieldType.FLOAT, "Valor Capital");
		fieldsDS.add(f);
		
		// The array keeps the order in which fields were added.
		DataSourceField[] array= fieldsDS.toArray(new DataSourceField[0]);
		return array;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One formatter with zero decimals is shared by the three money columns below.
		CellFormat format = new CellFormat();
		format.setDecimals(0);
		ListGridField f = null;
		
		// The grid titles differ from the data source titles: fecha_pago_oportuno shows as "Fecha
		// Inicio" and fecha_pago as "Fecha Final".
		f=new ListGridField(Fields.fecha_pago_oportuno.toString(),"Fecha Inicio",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.fecha_pago.toString(),"Fecha Final",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.nombre.toString(),"Tasa",180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f=new ListGridField(Fields.tasa.toString(),"Interes (%)",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.ipc_ini.toString(),"IPC Inicial",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.ipc_fin.toString(),"IPC Final",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.dias_mora.toString(),"Dias Mora",150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// The money columns get no width, unlike the earlier columns, and are right-aligned for
		// amounts.
		f=new ListGridField(Fields.valor_capital.toString(),"Valor Capital");		
		f.setAlign(Alignment.RIGHT);		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		
		f=new ListGridField(Fields.valor_interes.toString(),"Valor Interes");		
		f.setAlign(Alignment.RIGHT);		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		
		f=new ListGridField(Fields.valor_total.toString(),"Valor Total");		
		f.setAlign(Alignment.RIGHT);		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
				
		ListGridField[] array= fields.toArray(new ListGridField[0]);
		return array;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so this data source offers no replacement form items.
		return null;
	}

}
