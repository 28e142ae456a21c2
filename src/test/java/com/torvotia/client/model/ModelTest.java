/*
 * Checks the OBJ model path end to end: the mod's item models resolve to ObjBakedModel, the
 * pistol's override picks separate models for aiming and reloading, ObjParser turns a small test
 * OBJ into quads with sprite UVs and normals, and ObjModels.nameOf accepts only the mod's own item
 * ids.
 */
package com.torvotia.client.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.torvotia.ModRegistry;
import com.torvotia.client.DeimosHud;
import com.torvotia.client.PistolAnim;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_777;
import net.minecraft.client.main.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C13: the item models resolve to OBJ models; OBJ faces bake into quads; which names are ours. */
class ModelTest {
    /**
     * A fresh Game is built before each test and stopped after it.
     */
    Game g;

    @BeforeEach void start() { g = new Game(); }

    @AfterEach void stop() { g.stop(); }

    @Test void itemModelsAndTheirOverridesBakeFromObj() {
        var models = g.client.method_1480().models;
        for (var item : List.of(ModRegistry.PISTOL, ModRegistry.CYLINDER_PROP, ModRegistry.HAMMER_PROP, ModRegistry.BULLETS_PROP,
                ModRegistry.SPEEDLOADER_PROP, ModRegistry.SPEEDLOADER_EMPTY_PROP))
            assertInstanceOf(ObjBakedModel.class, models.get((class_1792) item.get()), item.get().toString());
        class_1087 pistol = models.get(ModRegistry.PISTOL.get());
        class_1799 stack = new class_1799(ModRegistry.PISTOL.get());
        // The override reads DeimosHud.adsRender and PistolAnim.reloadModel when applied, so each
        // flag is set only around its own call and cleared at once; the three models must all
        // differ.
        DeimosHud.adsRender = true;
        class_1087 ads = pistol.method_4710().apply(pistol, stack, null, null, 0);
        DeimosHud.adsRender = false;
        PistolAnim.reloadModel = true;
        class_1087 nocyl = pistol.method_4710().apply(pistol, stack, null, null, 0);
        PistolAnim.reloadModel = false;
        assertTrue(ads instanceof ObjBakedModel && nocyl instanceof ObjBakedModel && ads != pistol && nocyl != pistol && ads != nocyl);
    }

    @Test void objFacesFanIntoQuadsWithTheSpritesUvs() {
        class_1058 sprite = new class_1058(new class_2960("deimostest", "fan"), 0.5f, 1f, 0f, 0.5f);
        class_2960 obj = new class_2960("deimostest", "models/fan.obj");
        List<class_777> flipped = ObjParser.parse(obj, true, sprite), plain = ObjParser.parse(obj, false, sprite);
        assertEquals(3, flipped.size());
        // The first quad spans x and y from 0 to 1, with u from 0.5 to 1 and v from 0.5 to 0, so
        // the UVs land inside the sprite's bounds rather than 0 to 1.
        assertEquals(List.of(0f, 0f, 0f, .5f, .5f, 1f, 0f, 0f, 1f, .5f, 1f, 1f, 0f, 1f, 0f, 1f, 1f, 0f, 1f, 0f), vertices(flipped.get(0)));
        // Its fourth vertex repeats the third, so a three-corner face still fills a four-vertex
        // quad; plain.get(2) has the same positions with each v swapped between 0 and 0.5, which
        // is all the flip changes.
        assertEquals(List.of(0f, 0f, 0f, .5f, .5f, 1f, 1f, 0f, 1f, 0f, 0f, 1f, 0f, .5f, 0f, 0f, 1f, 0f, .5f, 0f), vertices(flipped.get(2)));
        assertEquals(List.of(0f, 0f, 0f, .5f, 0f, 1f, 1f, 0f, 1f, .5f, 0f, 1f, 0f, .5f, .5f, 0f, 1f, 0f, .5f, .5f), vertices(plain.get(2)));
        // The normal is packed one signed byte per axis with x lowest, so y = 1 gives 127 << 8 and
        // z = 1 gives 127 << 16.
        assertEquals(127 << 8, flipped.get(0).vertexData[7]); // the file's normal (0,1,0)
        assertEquals(127 << 16, flipped.get(1).vertexData[7]); // none given: the face's, by its winding (0,0,1)
    }

    /** x, y, z, u, v of each of the quad's four vertices. */
    static List<Float> vertices(class_777 q) {
        List<Float> out = new ArrayList<>();
        // Each vertex takes 8 ints; indexes 0, 1, 2 and 4, 5 are read as floats, and index 3 is
        // skipped.
        for (int o = 0; o < 32; o += 8)
            for (int i : new int[]{0, 1, 2, 4, 5}) out.add(Float.intBitsToFloat(q.vertexData[o + i]));
        return out;
    }

    @Test void onlyOurObjItemModelsAreResolved() {
        // Only names in the deimos namespace under item/, or with the inventory variant, resolve;
        // another namespace, variant or path, or a _hidden name, gives null.
        assertEquals("deimos_pistol", ObjModels.nameOf(new class_2960("deimos", "item/deimos_pistol")));
        assertEquals("deimos_hammer", ObjModels.nameOf(new class_1091(new class_2960("deimos", "deimos_hammer"), "inventory")));
        assertNull(ObjModels.nameOf(new class_1091(new class_2960("deimos", "deimos_pistol"), "facing=north")));
        assertNull(ObjModels.nameOf(new class_2960("minecraft", "item/deimos_pistol")));
        assertNull(ObjModels.nameOf(new class_2960("deimos", "item/deimos_pistol_hidden"))); // a plain json model
        assertNull(ObjModels.nameOf(new class_2960("deimos", "deimos_pistol"))); // not under item/
    }
}
