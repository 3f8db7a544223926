/*
 * Sets up a delinquent-debtors bulletin with a cut-off date, a minimum amount, a summary grid that
 * does not fetch on its own, and two Excel buttons titled "Deudores" and "Detalle Deudores". Each
 * button sets informeDeudores and then calls eventoExcel, and defineServicioJasper reads that flag
 * to choose between two report templates. The filter button is relabelled "Generar", and the PDF
 * and default Excel buttons are hidden.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.form.fields.BlurbItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.cartera.client.ds.report.BoletinDeudoresDS;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.items.ConsultaFijaTR;

public class ReBoletinDeudoresMorososTR extends ConsultaFijaTR 
{
	private CanvasItem line;
	private BlurbItem blurbItem;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem tope;

	/**
	 * True after button 1 and false after button 2; before either is pressed it is false, which
	 * selects the detail template.
	 */
	private boolean informeDeudores;
	
	// Boletin de deudores
	private ListGrid boletin;
	
	public ReBoletinDeudoresMorososTR() {
		inicializar();
	}

	// inicializamos
	private void inicializar() {
		setTitulo("Boletin Deudores Morosos");
		
		getFiltrarButton().setVisible(true);
		// Shown as a money amount and cleared on click.
		tope.setMoney(true);
		tope.setOnClickClear(true);
		
		fecha_fin.setColSpan(4);
		
		getButton1().setIcon("silk/excel.png");
		getButton2().setIcon("silk/excel.png");
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton1().setTitle("Deudores");
		getButton2().setTitle("Detalle Deudores");
		getButton2().setWidth(150);
		
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		
		getFiltrarButton().setTitle("Generar");
		getFiltrarButton().setIcon("./icon/start.png");
		getFiltrarButton().setTooltip("Se debe generar registros segun filtros");
		
	}
	
	//ListGrid para mostrar un resumen...
	public ListGrid defineListGrid()
	{
		boletin = new ListGrid();
		boletin.setFields(BoletinDeudoresDS.getInstance().getFieldsLabel()) ;
		boletin.setDataSource(BoletinDeudoresDS.getInstance());
		boletin.setHeight("300");
		boletin.setWidth("800");
		// Records load only when a fetch is requested, not when the grid is drawn.
		boletin.setAutoFetchData(false);
		boletin.setShowRecordComponents(true);
		boletin.setShowRecordComponentsByCell(true);
		boletin.setShowAllRecords(false);
		boletin.setShowRowNumbers(true);
		boletin.setShowGridSummary(false);
		boletin.setSummaryRowDataSource(BoletinDeudoresDS.getInstance());
		boletin.setCanHover(true);
		boletin.setShowHover(true);
		boletin.setShowHoverComponents(true);
		
		return boletin;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		line = new LineItem("linea","Saldo de Cartera a la Fecha de Generación del Informe").getLine();	
		
		blurbItem = new BlurbItem();
		blurbItem.setValue("Cartera a la fecha actual segun fecha de vencimiento.");
		
		//Fechas
		fecha_ini = new CcDateItem(BoletinDeudoresDS.Fields.fecha_ini.toString(),"Fecha Cartera Mora desde",true);
		fecha_fin = new CcDateItem(BoletinDeudoresDS.Fields.fecha_fin.toString(),"Fecha Cartera Mora hasta",false);
		tope = new CcTextItem(BoletinDeudoresDS.Fields.tope.toString(),"Tope minimo");
		
		// The form holds the separator line, the end date, the note and the minimum amount, in
		// that order.
		FormItem[] array = { line,fecha_fin,blurbItem,tope };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() 
	{
		FormItem[] array = { fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() 
	{
		// Button 1 ("Deudores") leads to "inf_cartera_deud" and button 2 ("Detalle Deudores")
		// leads to "inf_cartera_deud_det".
		if(informeDeudores)
		{
			return "inf_cartera_deud";
		}else
		{
			return "inf_cartera_deud_det";
		}	
		
	}
	
	@Override
	protected void eventoBoton2() {

		super.eventoBoton2();
		// The flag is set before eventoExcel, so this export sees the detail choice rather than
		// whatever the previous button left.
		informeDeudores = false;
		eventoExcel();

	}
	
	@Override
	protected void eventoBoton1() {

		super.eventoBoton1();
		informeDeudores = true;
		eventoExcel();
	}

}
