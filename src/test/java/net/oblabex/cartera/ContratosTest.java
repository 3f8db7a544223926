package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Carpeta Contratos y sus parámetros: registro de contrato, novedades de reintegro y de contrato, liquidación de cartera y TRM */
class ContratosTest {

	private Navegador nav;

	@BeforeEach
	void abrir() throws Exception {
		nav = new Navegador();
		// Every test here enters with PUNTO_VENTA, not the blocked point of sale.
		nav.entrar(Navegador.PUNTO_VENTA);
	}

	@AfterEach
	void cerrar() {
		nav.close();
	}

	/** Registro de contrato: la fila grabada muestra su número, tipo, entidad y supervisor */
	@Test
	void registrarContrato() {
		nav.abrir("Contratos", "Registro de Contrato");
		nav.esperarTexto("Convenio de cooperación");
		nav.clic("Nuevo");
		nav.elegir("id_tipo_contrato", "Convenio de cooperación");
		nav.escribir("codigo", "202");
		nav.escribir("descripcion", "Convenio de regalías");
		nav.elegir("id_entidad_contrato", "900345678 - Minera del Norte S.A.S.");
		nav.escribir("valor_compania", "30000000");
		nav.escribir("valor_entidad", "5000000");
		nav.elegir("id_supervisor_cont", "79876543 - Carlos Ruiz");
		nav.clic("Guardar");
		nav.esperarTexto("Operación realizada");
		// 35,000,000 is valor_compania 30,000,000 plus valor_entidad 5,000,000.
		nav.esperarTexto("35,000,000");
		// la fila nueva trae su número con el año y el supervisor unidos por sus campos id_
		nav.esperarTexto("202-2026");
		nav.esperarTexto("79876543 - Carlos Ruiz");

		// Informe de Contrato, que se lista al abrirse: Filtrar con el supervisor deja solo el contrato nuevo
		nav.reabrir("Contratos", "Informe de Contrato");
		nav.esperarTexto("101-2026");
		nav.escribir("id_supervisor_cont", "Carlos");
		nav.clic("Carlos Ruiz");
		nav.clic("Filtrar");
		// 202-2026 is already listed before filtering, so the wait also requires 101-2026 to
		// disappear.
		nav.esperar(() -> nav.texto().contains("202-2026") && !nav.texto().contains("101-2026"));
	}

	@Test
	void registrarNovedadDeReintegro() {
		nav.abrir("Contratos", "Novedad de Reintegro");
		// Contracts are listed only after Filtrar, so the row can then be clicked.
		nav.clic("Filtrar");
		nav.clic("101-2026");
		nav.clic("Registrar Novedad");
		nav.esperarTexto("60,000,000.00");
		nav.clic("Nuevo");
		nav.elegir("tipo_valor", "Recursos del contrato");
		nav.escribir("doc_soporte", "RC-881");
		nav.escribir("valor_reintegro", "1250000");
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado");
		nav.esperarTexto("RC-881");
	}

	/** Novedad de contrato: el contrato trae la suma de sus desembolsos, que la novedad requiere para grabarse */
	@Test
	void registrarNovedadDeContrato() {
		nav.abrir("Contratos", "Novedades Contrato");
		nav.clic("Filtrar");
		nav.clic("101-2026");
		nav.clic("Registrar Novedad");
		nav.clic("Nuevo");
		nav.elegir("id_tipo_nov_cont", "Estado de cuenta");
		nav.escribir("doc_soporte", "OF-77");
		nav.escribir("no_certificado", "12");
		nav.escribir("no_radicado", "R-345");
		nav.elegir("id_destinatario_cont", "830123456 - Comercializadora Andina Ltda");
		// Every value field gets an explicit 0 so that none is left empty.
		for (String campo : new String[] { "valor_no_ejecutado", "valor_no_reconocido", "valor_ajuste_banco",
				"valor_ajuste_mora", "valor_ajuste_indexacion" }) {
			nav.escribir(campo, "0");
		}
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado");
		nav.esperarTexto("OF-77");
		// 20,000,000 is the contract's disbursement total that the novelty brings.
		nav.esperarTexto("20,000,000");

		// Informe Novedades de Contrato: la novedad se lista con el supervisor de su contrato, no con otro
		nav.reabrir("Contratos", "Informe Novedades de Contrato");
		nav.escribir("id_supervisor_cont", "Laura");
		nav.clic("Laura Gómez");
		nav.clic("Filtrar");
		nav.esperarTexto("101-2026");
		nav.escribir("id_supervisor_cont", "Carlos");
		nav.clic("Carlos Ruiz");
		nav.clic("Filtrar");
		// Filtering by a supervisor the contract does not have must drop it from the list.
		nav.esperar(() -> !nav.texto().contains("101-2026"));
	}

	/** Liquidar: la barra de avance llega al final y el contrato con saldo pendiente (desembolsos) queda liquidado */
	@Test
	void liquidarCarteraDeContratos() {
		nav.abrir("Contratos", "Informe de Liquidación Cartera - Contrato");
		nav.clic("Filtrar");
		// Before liquidating, the report is empty; this text is the grid's empty message.
		nav.esperarTexto("No items to show.");
		nav.clic("Liquidar");
		// Confirms the liquidation prompt.
		nav.clic("OK");
		nav.esperarTexto("101-2026");
		// The wait message is gone once the progress bar reaches the end.
		nav.esperar(() -> !nav.texto().contains("Espere un momento por favor"));
	}

	@Test
	void registrarTrm() {
		nav.abrir("Parámetros", "TRM");
		nav.esperarTexto("4,085.25");
		nav.clic("Nuevo");
		nav.elegir("id_tip_mon", "Dólar estadounidense");
		nav.escribir("valor_trm", "4120.75");
		nav.clic("Guardar");
		nav.esperarTexto("Operación realizada");
		nav.esperarTexto("4,120.75");
	}

	/** Modificar supervisor: el contrato queda con el supervisor elegido */
	@Test
	void modificarSupervisorDelContrato() {
		nav.abrir("Contratos", "Modificar Supervisor Contrato");
		nav.clic("Filtrar");
		nav.clic("101-2026");
		nav.clic("Registrar Modificación");
		nav.esperarTexto("Supervisor Actual");
		nav.elegir("id_supervisor_cont", "79876543 - Carlos Ruiz");
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado");
		nav.esperarTexto("79876543 - Carlos Ruiz");
	}

	/** Asignar alerta: la alerta registrada queda en la grilla de alertas del contrato */
	@Test
	void asignarAlertaAlContrato() {
		nav.abrir("Contratos", "Asignar Alertas al Contrato");
		nav.clic("Filtrar");
		nav.clic("101-2026");
		nav.clic("Registrar Alerta");
		nav.esperarTexto("Registro de Alerta");
		nav.clic("Nuevo");
		nav.elegir("id_tipo_alerta_cont", "Informe de supervisión");
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado");
		nav.esperarTexto("Se debe entregar el informe de supervisión");
	}

	/** Novedad de desembolso: la grilla se lee de nuevo con la novedad y los totales llevan los títulos de sus columnas */
	@Test
	void registrarNovedadDeDesembolso() {
		nav.abrir("Contratos", "Novedad de Desembolsos");
		nav.clic("Filtrar");
		nav.clic("101-2026");
		nav.clic("Registrar Novedad");
		nav.esperarTexto("CE-3301");
		nav.clic("Nuevo");
		nav.elegir("id_tipo_recurso", "Recursos propios");
		// Date fields are typed into their text field, named with the _dateTextField suffix.
		nav.escribir("fecha_novedad_dateTextField", "12/10/2026");
		nav.elegir("id_entidad_contrato", "900345678 - Minera del Norte S.A.S.");
		nav.escribir("doc_soporte", "CE-4410");
		nav.escribir("valor_desembolso", "5000000");
		nav.clic("Guardar");
		nav.esperarTexto("Registro guardado");
		nav.esperarTexto("CE-4410");
		nav.esperarTexto("25000000");
		// A raw field name on the page means a total has lost its column title.
		assertFalse(nav.texto().contains("id_novedad_desembolso"), nav.texto());
	}
}
