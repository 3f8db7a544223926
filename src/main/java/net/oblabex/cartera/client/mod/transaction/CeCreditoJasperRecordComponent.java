/*
 * Sets up the PDF button of a record row so that a click prints that row's credit note; the stored
 * condition gives the click handler the CeCredito used for printing.
 */
package net.oblabex.cartera.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;

class CeCreditoJasperRecordComponent implements JasperRecordComponent
{
	final CeCreditoAplicaEmpCondicion condicion;
	CeCreditoJasperRecordComponent(CeCreditoAplicaEmpCondicion condicion)
	{
		this.condicion = condicion;
	}

	public void jasperRecordConfiguration(ImgButton ibPDF, FormatJasper cer,
			Record registro)
	{
		// Each button gets its own handler holding this row's record and format, so each button
		// prints its own row.
		final Record finalRecord = registro;
		final FormatJasper formato = cer;
		ibPDF.addClickHandler(new CeCreditoNotaCreditoClickHandler(
				CeCreditoJasperRecordComponent.this, finalRecord, formato));
	}

}
