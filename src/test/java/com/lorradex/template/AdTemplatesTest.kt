/*
 * Checks which template getTemplate returns for each image mode, comparing by identity with
 * entries of the three static template lists.
 */
package com.lorradex.template

import org.junit.Assert.assertSame
import org.junit.Test

class AdTemplatesTest {
    @Test
    fun returnsTheTemplateOfEachImageMode() {
        val templates = AdTemplates()
        // Modes 3, 5 and 16 share the first plain template. Unlisted mode 99 gets the same row
        // template as mode 2.
        mapOf(
            2 to AdTemplates.rowAdTemplates[2], 3 to AdTemplates.adTemplates[0], 4 to AdTemplates.rowAdTemplates[1],
            5 to AdTemplates.adTemplates[0], 15 to AdTemplates.videoAdTemplates[0], 16 to AdTemplates.adTemplates[0],
            99 to AdTemplates.rowAdTemplates[2],
        ).forEach { (mode, template) -> assertSame("mode $mode", template, templates.getTemplate(null, mode, 0)) }
    }
}
