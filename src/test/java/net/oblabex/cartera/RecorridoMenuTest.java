/*
 * Reads the menu seed file, pairs each leaf's label and command with its parent folder's label,
 * and runs one case per leaf in a single shared browser. Each case reopens that folder and leaf,
 * waits for a tab named after the leaf, and asserts that the page reported no errors. The
 * per-class lifecycle lets the non-static setup and teardown open the browser once and close it
 * after all cases.
 */
package net.oblabex.cartera;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Cada comando del menú abre su pantalla en una pestaña, sin errores en la página */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class RecorridoMenuTest {

	/**
	 * Shared by every case, so state left by one leaf carries into the next.
	 */
	private Navegador nav;

	@BeforeAll
	void abrir() throws Exception {
		nav = new Navegador();
	}

	@AfterAll
	void cerrar() {
		nav.close();
	}

	/** Carpeta, hoja y comando de cada hoja del menú de los datos iniciales */
	static List<Arguments> hojas() throws Exception {
		Map<Integer, String> carpetas = new HashMap<Integer, String>();
		List<Arguments> hojas = new ArrayList<Arguments>();
		JsonObject menu = JsonParser.parseReader(new FileReader("stubs/datos/menuGeneral.json")).getAsJsonObject();
		// Folders are collected in a full first pass so that a leaf listed before its folder still
		// finds the folder's label.
		for (JsonElement e : menu.getAsJsonArray("registros")) {
			JsonObject o = e.getAsJsonObject();
			if (!o.get("hoja").getAsBoolean())
				carpetas.put(o.get("id_menu").getAsInt(), o.get("rotulo").getAsString());
		}
		for (JsonElement e : menu.getAsJsonArray("registros")) {
			JsonObject o = e.getAsJsonObject();
			// ca_res_car_comp no abre ninguna pantalla en ModuleHolderCartera
			if (o.get("hoja").getAsBoolean() && !"ca_res_car_comp".equals(o.get("comando").getAsString()))
				hojas.add(Arguments.of(carpetas.get(o.get("id_padre").getAsInt()), o.get("rotulo").getAsString(), o.get("comando").getAsString()));
		}
		return hojas;
	}

	/**
	 * Each case is named by its command.
	 */
	@ParameterizedTest(name = "{2}")
	@MethodSource("hojas")
	void abreSuPantalla(String carpeta, String hoja, String comando) {
		nav.reabrir(carpeta, hoja);
		nav.esperar(() -> nav.pestanas().contains(hoja));
		// Comparing against an empty list puts the actual error texts in the failure message.
		assertEquals(Collections.emptyList(), nav.errores());
	}
}
