/*
 * Tests build the values of a 2018-01 declaration, run a4200's PdfCreator into a temporary folder,
 * and read the written PDF back with PdfReader to check form field values, page counts and
 * embedded files. The helpers xml, info and create share the TemporaryFolder, so each test starts
 * with no leftover files. Error cases expect failures to come back as text, not exceptions.
 */
package a4200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfCreatorTest
{
 @Rule
 public TemporaryFolder tmp = new TemporaryFolder();

 /**
  * Each call rewrites the same minimal XML file and returns its path.
  */
 private String xml() throws Exception
 {
  File xml = new File(tmp.getRoot(), "A4200.xml");
  Files.write(xml.toPath(), "<a4200/>".getBytes());
  return xml.getPath();
 }

 /**
  * Each dateBonuri row has seven pipe-separated fields, the first numbered from 1.
  */
 private dec.Info info(int rows) throws Exception
 {
  dec.Info info = new dec.Info();
  info._an = "2018";
  info._luna = "1";
  info._version = "J1.0.0";
  info.setValue("idM", "111111111120180525200101");
  info.setValue("tip_amef", "T");
  String [] dateBonuri = new String[rows];
  for(int i = 0; i < rows; i++) dateBonuri[i] = (i + 1) + "|20180105093000|12|345.60|1|20180105080000|20180105220000";
  info.setValue("dateBonuri", dateBonuri);
  info.setValue("fileNameList", new String[] {"A4200.xml"});
  info.setValue("fullFileNameList", new String[] {xml()});
  info.setValue("xmlName", "A4200.xml");
  info.setValue("zipName", "A4200.zip");
  return info;
 }

 private PdfReader create(dec.Info info) throws Exception
 {
  String pdf = new File(tmp.getRoot(), "A4200.pdf").getPath();
  // An empty string means success, so any error text fails here before the PDF is read.
  assertEquals("", new PdfCreator().createPdf(info, pdf, xml(), null));
  return new PdfReader(pdf);
 }

 @Test
 public void createsTheFormWithItsAttachments() throws Exception
 {
  // With 80 rows, the fields suffixed 79 hold the last row, whose idZ is 80 because rows are
  // numbered from 1.
  PdfReader reader = create(info(80));
  assertEquals("2018", reader.getAcroFields().getField("an_r"));
  assertEquals("Taximetrie", reader.getAcroFields().getField("tip_amef"));
  assertEquals("25.05.2018 20:01:01", reader.getAcroFields().getField("idData"));
  assertEquals("80", reader.getAcroFields().getField("idZ79"));
  assertEquals("05.01.2018 08:00:00", reader.getAcroFields().getField("dataBon79"));
  assertEquals("345.60", reader.getAcroFields().getField("totB79"));
  assertEquals(3, reader.getNumberOfPages());
  // The embedded files name array alternates name and file spec, so indexes 0 and 2 hold the first
  // two names.
  PdfArray files = reader.getCatalog().getAsDict(PdfName.NAMES).getAsDict(PdfName.EMBEDDEDFILES).getAsArray(PdfName.NAMES);
  assertEquals("A4200.xml", files.getAsString(0).toUnicodeString());
  assertEquals("A4200.zip", files.getAsString(2).toUnicodeString());
  assertFalse(new File(tmp.getRoot(), "__temp__ZIP__.zip").exists());
 }

 @Test
 public void closingSectionLeavesAFullFirstPage() throws Exception
 {
  assertEquals(2, create(info(33)).getNumberOfPages());
 }

 @Test
 public void errorsAreReturnedAsText() throws Exception
 {
  String pdf = new File(tmp.getRoot(), "A4200.pdf").getPath();
  dec.Info info = info(3);
  info.setValue("idM", "111");
  assertTrue(new PdfCreator().createPdf(info, pdf, xml(), null).startsWith("eroare scriere PDF"));
  info = info(3);
  // A path that does not exist is expected to fail at the ZIP step.
  info.setValue("fullFileNameList", new String[] {tmp.getRoot() + "/missing.xml"});
  assertTrue(new PdfCreator().createPdf(info, pdf, xml(), null).startsWith("Eroare creare arhiva ZIP"));
  info = info(3);
  info._an = "2017";
  info._luna = "11";
  assertTrue(new PdfCreator().createPdf(info, pdf, xml(), null).contains("2017-11"));
 }

 @Test
 public void startsTheDeclarationFromAValuesFile() throws Exception
 {
  File values = tmp.newFile("A4200.txt"), out = new File(tmp.getRoot(), "start.pdf");
  // Lines starting with _ set Info fields, and name[] lines append list items in order; the two
  // dateBonuri rows make idZ1 read 2.
  Files.write(values.toPath(), ("_an=2018\n_luna=1\n_cif=19\nidM=111111111120180525200101\n"
   + "dateBonuri[]=1|20180105093000|12|345.60|1|20180105080000|20180105220000\n"
   + "dateBonuri[]=2|20180106093000|3|45.60|0|20180106080000|20180106220000\n"
   + "fileNameList[]=A4200.xml\nfullFileNameList[]=" + xml() + "\nxmlName=A4200.xml\nzipName=A4200.zip\n").getBytes());
  // main prints its result instead of throwing, so only reading the PDF afterwards detects a
  // failure.
  pdf.PdfCreatorRoot.main(new String[] {"a4200", values.getPath(), out.getPath(), xml()});
  PdfReader reader = new PdfReader(out.getPath());
  assertEquals("19", reader.getAcroFields().getField("cif"));
  assertEquals("2", reader.getAcroFields().getField("idZ1"));
 }

 @Test
 public void ownMainWritesTheSample() throws Exception
 {
  // The path is relative to the working directory; deleting first keeps a stale file from passing.
  new File("test/A4200.pdf").delete();
  Pdf_v0.main(new String[0]);
  assertEquals(3, new PdfReader("test/A4200.pdf").getNumberOfPages());
 }
}
