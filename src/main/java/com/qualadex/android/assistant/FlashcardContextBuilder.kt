/*
 * Turns a flashcard and an optional answer state into plain-text descriptions, plus a list of
 * image URLs each paired with a caption. build appends the scenario box, question, answers,
 * back-side fields, exhibit topics, associables and asset tray topics to one StringBuilder. The
 * helpers it calls add every image they find to a single mutable list that build passes down. When
 * a state is given, buildStateDescription starts from the type explanation in
 * aiDescriptionForType, describes the user's response in a way that depends on the question type,
 * then adds the grading outcome. The two texts and the images are returned together in a
 * FlashcardContextResult.
 */
package com.qualadex.android.assistant

import android.content.Context
import com.qualadex.android.AssetHelper
import com.qualadex.android.model.AnswerAsset
import com.qualadex.android.model.AssetAssociable
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.TopicAsset

/**
 * Holds no state between calls: each call to build makes its own builders and image list, so calls
 * do not affect one another.
 */
object FlashcardContextBuilder {

    /**
     * Builds a complete flashcard description from the content, scenario box, assets,
     * topics, answers, rationales, and grouping information.
     */
    fun build(
        context: Context,
        flashcard: FlashcardAsset,
        flashcardState: FlashcardState?,
        flashcardBackSide: Boolean = false,
    ): FlashcardContextResult {
        // Starts with a newline, so flashcardDescription always begins with "\n", even when no
        // section adds any text.
        val description = StringBuilder("\n")
        // Shared with every helper below, so images appear in document order: scenario box,
        // question, answers, back-side fields, exhibits, associables, then asset trays.
        val allImages = mutableListOf<InputImage>()

        // Include Scenario Box topics if available
        flashcard.scenarioBox?.let { scenarioBox ->
            description.append(buildTopicDescription(scenarioBox, allImages, "scenario box"))
            description.append("\n")
        }

        fun appendWithImages(label: String, value: String?) {
            value?.takeIf { it.isNotBlank() }?.let {
                description.append("$label: $it\n")
                allImages += it.extractImageUrls().map { url ->
                    InputImage(url, "This image is part of the $label.")
                }
            }
        }

        appendWithImages("Question", flashcard.question)

        if (flashcard.answers.isNotEmpty()) {
            for (answer in flashcard.answers) {
                appendWithImages("Answer Choice", answer.rawContent)
                // Per-answer rationales are only added for the back side, so a front-side
                // description does not expose them.
                if (flashcardBackSide) {
                    appendWithImages("Answer Choice Rationale", answer.rawRationale)
                }
            }
        }

        // These explanatory fields are likewise limited to the back side.
        if (flashcardBackSide) {
            appendWithImages("Rationale", flashcard.rationale)
            appendWithImages("Exam Tip", flashcard.examTip)
            appendWithImages("Key Takeaway", flashcard.keyTakeaway)
        }

        // Include Exhibit topics if available
        for (exhibitTopic in flashcard.exhibitTopics) {
            description.append(buildTopicDescription(exhibitTopic, allImages, "exhibit topic"))
            description.append("\n")
        }

        // Asset associations/topics
        for (assetAssociable in flashcard.assetAssociables) {
            description.append(
                buildAssociableDescription(
                    assetAssociable,
                    allImages
                )
            )
            description.append("\n")
        }

        // Asset tray information
        if (flashcard.assetTrayQuestionGroupingId != 0) {
            val assetTrayLabelDescriptionBuilder = StringBuilder()
            val assetTrays = AssetHelper.loadAssetTrayTabs(context, flashcard.assetTrayQuestionGroupingId)

            for (assetTray in assetTrays) {
                assetTray.name?.takeIf { it.isNotBlank() }?.let {
                    assetTrayLabelDescriptionBuilder.append("$it\n")
                }

                val topics = AssetHelper.loadTopicsForGroupingId(context, assetTray.id)

                for (topic in topics) {
                    assetTrayLabelDescriptionBuilder.append(
                        buildTopicDescription(
                            topic,
                            allImages,
                            "asset tray"
                        )
                    )
                    assetTrayLabelDescriptionBuilder.append("\n")
                }
            }

            description.append(assetTrayLabelDescriptionBuilder.toString())
        }

        // With no state, the state description is an empty string rather than null, and the
        // grading text is never produced.
        val state = flashcardState ?: return FlashcardContextResult(description.toString(), "", allImages)

        val stateDescription = buildStateDescription(flashcard, state)

        return FlashcardContextResult(description.toString(), stateDescription, allImages)
    }

    /**
     * Extract every http(s) <img src="..."> URL from an HTML string.
     *
     * @receiver    The raw HTML text (question, answer, etc.)
     * @return      List of the URLs found (possibly empty)
     */
    fun String.extractImageUrls(): List<String> {
        val imgRegex = Regex(
            """<img[^>]+src\s*=\s*['"]([^'"]+)['"][^>]*>""",
            RegexOption.IGNORE_CASE
        )

        return imgRegex
            .findAll(this)
            .mapNotNull { matchResult ->
                val url = matchResult.groups[1]?.value
                // Only absolute http or https URLs are kept, so a value like "/img/x.png" or a
                // data: URI is dropped, even though it stays in the description text.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) url else null
            }
            .toList()
    }

    private fun buildStateDescription(flashcard: FlashcardAsset, state: FlashcardState): String {
        val questionType = flashcard.questionType
        val answers = flashcard.answers

        // Pre-compute common values used across cases
        val userSelectedAnswers = answers.filter { it.isSelected }
        val correctAnswers = answers.filter { it.correct }
        // Answers with null rawContent are dropped. The SATA, Numeric Entry and default branches
        // use this list to reveal the correct answers.
        val correctAnswerContents = correctAnswers.mapNotNull { it.rawContent }

        // Begins with the explanation of the question type, which is empty for unknown types. Each
        // branch below appends directly after it.
        val description = StringBuilder(aiDescriptionForType(questionType))

        when (questionType) {
            "Matrix Grid" -> {
                val columnLabels = flashcard.columnHeaders
                // Rows are dropped when they have no rawContent, no grid, or no true cell. For
                // example, with columnHeaders ["", "Yes", "No"] and grid [false, true], index 1
                // maps to header 2, giving: For "Row": user selected No. If header 2 were missing,
                // the label would be "Option 2".
                val rowDescriptions = answers.mapNotNull { answer ->
                    val rowLabel = answer.rawContent ?: return@mapNotNull null
                    val selectedGrid = answer.matrixGridSelected ?: return@mapNotNull null
                    // Column labels are looked up one position after the selection index
                    val selectedLabels = selectedGrid.withIndex()
                        .filter { it.value }
                        .mapNotNull { (index, _) ->
                            val label = columnLabels.getOrNull(index + 1) ?: "Option ${index + 1}"
                            label
                        }
                    if (selectedLabels.isNotEmpty()) "For \"$rowLabel\": user selected ${selectedLabels.joinToString()}" else null
                }

                // This is reached only when every row was dropped by the rules above.
                if (rowDescriptions.isEmpty()) {
                    description.append("User did not select any options in the grid.")
                } else {
                    description.append(rowDescriptions.joinToString(separator = "; ") + ".")
                }
            }

            "Bowtie" -> {
                // Selected answers are split by dropDownIdentifier, with "1" for actions, "2" for
                // conditions and "3" for parameters. Selected answers with any other identifier
                // are not mentioned.
                val actions = userSelectedAnswers.filter { it.dropDownIdentifier == "1" }.mapNotNull { it.rawContent }
                val conditions = userSelectedAnswers.filter { it.dropDownIdentifier == "2" }.mapNotNull { it.rawContent }
                val parameters = userSelectedAnswers.filter { it.dropDownIdentifier == "3" }.mapNotNull { it.rawContent }

                description.append("User chose ")
                // An empty group is written as a placeholder such as "No actions", so all three
                // groups always appear.
                description.append("actions: " + (if (actions.isEmpty()) listOf("No actions") else actions).joinToString() + "; ")
                description.append("conditions: " + (if (conditions.isEmpty()) listOf("No conditions") else conditions).joinToString() + "; ")
                description.append("parameters: " + (if (parameters.isEmpty()) listOf("No parameters") else parameters).joinToString() + ". ")
            }

            "Fractional Numeric Entry" -> {
                val fractionDetails = state.rawAnswerDataAsNumericEntry
                val numerator = fractionDetails.numerator
                val denominator = fractionDetails.denominator
                // If either part is null or blank, the whole fraction is reported as incomplete;
                // no partial entry is shown.
                if (numerator.isNullOrBlank() || denominator.isNullOrBlank()) {
                    description.append("User did not enter a complete fraction.")
                } else {
                    description.append("User entered the fraction $numerator/$denominator.")
                }
            }

            "SATA", "Single Correct SATA" -> {
                // The user's choices are listed before the correct answers. The correct answers
                // are appended whenever any answer is marked correct, regardless of which side of
                // the card is shown.
                val userSelectedAll = userSelectedAnswers.mapNotNull { it.rawContent }

                if (userSelectedAll.isEmpty()) {
                    description.append("User did not select any options. For this question, more than one answer may be correct.")
                } else {
                    description.append(
                        "User selected the following option${if (userSelectedAll.size > 1) "s" else ""} " +
                                "(note: more than one option may be selected and the correct response may require one or more options to be selected): " +
                                userSelectedAll.joinToString() + "."
                    )
                }

                if (correctAnswerContents.isNotEmpty()) {
                    description.append(" The correct answer(s): ${correctAnswerContents.joinToString()}.")
                }
            }

            "Ordered Response" -> {
                // The state's ordered answer ids give the user's arrangement. sortOrder over all
                // answers, selected or not, is presented as the correct order.
                val userOrder = state.rawAnswerDataAsOrderedResponseEntry.orderedAnswerIds
                // indexOf returns -1 for ids missing from userOrder, so those answers sort first,
                // and sortedBy keeps their original relative order. For example, with userOrder
                // [7, 3] and selected ids 3, 7 and 9, the result is 9, 7, 3.
                val sortedByUserOrder = userSelectedAnswers
                    .sortedBy { userOrder.indexOf(it.id) }
                    .mapNotNull { it.rawContent }

                // The correct order covers every answer, including unselected ones. It is only
                // written when the user arranged at least one option.
                val sortedByAnsweredOrder = answers.sortedBy { it.sortOrder }
                    .mapNotNull { it.rawContent }

                if (sortedByUserOrder.isEmpty()) {
                    description.append(
                        "User did not arrange any options. For this question type, the user is required to order the " +
                                "available options according to what they believe is correct."
                    )
                } else {
                    description.append(
                        "User arranged the options in this order: ${sortedByUserOrder.joinToString()}. "
                    )

                    if (sortedByAnsweredOrder.isNotEmpty()) {
                        description.append(
                            "The correct order for this question is: ${sortedByAnsweredOrder.joinToString()}. "
                        )
                    } else {
                        description.append(
                            " (The correct order was not available for comparison.) "
                        )
                    }

                    description.append(
                        "This question requires the user to place all options in the correct order based on the scenario presented."
                    )
                }
            }

            "Hotspot" -> {
                val hotspotData = state.rawAnswerDataAsHotspotEntry
                val x = hotspotData.x
                val y = hotspotData.y
                // The point (0, 0) is treated as no selection, so a tap at exactly that point
                // reads as unanswered.
                if (x == 0 && y == 0) {
                    description.append("User did not select a location on the image.")
                } else {
                    description.append("User tapped at the location (x: $x, y: $y).")
                }
            }

            "Drag and Drop" -> {
                // The first header names the source column and the last header names the target
                // column. With only one header, both names are the same, and with no headers the
                // defaults are used.
                val leftCategory = flashcard.columnHeaders.firstOrNull() ?: "Left Column"
                val rightCategory = flashcard.columnHeaders.lastOrNull() ?: "Right Column"

                // Unselected answers are reported as left in the source column, and selected
                // answers as moved to the target column.
                val sourceItems = answers
                    .filterNot { it.isSelected }
                    .mapNotNull { it.rawContent }

                val movedToTarget = answers
                    .filter { it.isSelected }
                    .mapNotNull { it.rawContent }

                if (movedToTarget.isEmpty()) {
                    description.append("No items were moved to the $rightCategory column.")
                } else {
                    val pluralNote =
                        if (movedToTarget.size > 1) "s" else ""
                    val items = movedToTarget.joinToString()

                    description.append(
                        "User dragged the following item${pluralNote} " +
                                "from the $leftCategory column to the $rightCategory column: $items."
                    )
                }

                description.append(" ")

                if (sourceItems.isEmpty()) {
                    description.append("No items remained in the $leftCategory column.")
                } else {
                    val pluralNote =
                        if (sourceItems.size > 1) "s" else ""
                    val remaining = sourceItems.joinToString()

                    description.append(
                        "The following item${pluralNote} remained " +
                                "in the $leftCategory column: $remaining."
                    )
                }
            }

            "Numeric Entry" -> {
                // Only null is replaced by "No number entered"; any other stored value is printed
                // exactly as it is.
                val numericValue = state.rawAnswerDataAsNumericEntry.numeric
                description.append(
                    "User entered: " + (numericValue ?: "No number entered") + "."
                )
                if (correctAnswerContents.isNotEmpty()) {
                    description.append(" The correct answer: ${correctAnswerContents.joinToString()}.")
                }
            }

            "Blank Text Completion" -> {
                // Answers are grouped by sortOrder, one group per blank, in order of first
                // appearance. blankEntryText unwraps the key with !!, so every answer here must
                // have a non-null sortOrder or the call throws.
                val answersByBlank = answers.groupBy { it.sortOrder }
                val blankDescriptions = answersByBlank.entries.joinToString(separator = "; ") { blankEntryText(it) }

                // The joined text is blank only when there are no answers at all.
                description.append(
                    if (blankDescriptions.isBlank()) {
                        "User did not fill in any blanks."
                    } else {
                        "User filled in: $blankDescriptions."
                    }
                )
            }

            "Cloze / Dropdown" -> {
                // Groups are keyed by dropDownIdentifier and sorted as text. Blank numbers come
                // from sorted position, not from the key, so keys "10" and "2" become Blank 1 and
                // Blank 2 in that order.
                val blankToAnswersMap = answers.groupBy { it.dropDownIdentifier }

                if (blankToAnswersMap.isEmpty()) {
                    description.append("User did not complete the cloze.")
                } else {
                    val sortedBlanks = blankToAnswersMap.entries
                        .sortedBy { it.key }

                    val lines = sortedBlanks.mapIndexed { index, (_, ansList) ->
                        val blankNumber = index + 1
                        val options = ansList.mapNotNull { it.rawContent }.joinToString()
                        // Only the first selected answer of a blank is reported, even if more than
                        // one is marked selected.
                        val userChoice = ansList.firstOrNull { it.isSelected }?.rawContent
                            ?: "(no selection)"
                        "For Blank $blankNumber, possible choices were: $options. User selected: $userChoice."
                    }

                    lines.forEach { line ->
                        description.append(line)
                        description.append(" ")
                    }
                }
            }


            else -> {
                // Multiple Choice, Highlight, Flipcard, Date Picker and any unrecognised type all
                // fall through to this generic list of selections.
                val userSelectedAnswersText = userSelectedAnswers.mapNotNull { it.rawContent }.joinToString()

                description.append(
                    "User selected: " +
                            userSelectedAnswersText.ifBlank { "No selection" }
                                    + "."
                )

                if (correctAnswerContents.isNotEmpty()) {
                    description.append(" The correct answer: ${correctAnswerContents.joinToString()}.")
                }
            }
        }

        // Because correct is nullable, there are three outcomes, and null is reported as ungraded.
        // Each sentence starts with a space so it follows the branch text.
        description.append(
            when (state.correct) {
                true -> " The response was correct."
                false -> " The response was incorrect."
                null -> " The response has not been graded."
            }
        )

        return description.toString()
    }

    private fun buildAssociableDescription(
        associable: AssetAssociable,
        imageUrls: MutableList<InputImage>
    ): String {
        // Safe casts let one object add both topic text and attachment text. If it is neither
        // type, the result is an empty string, and build still appends a newline for it.
        val topic = associable as? TopicAsset
        val attachmentAsset = associable as? AttachmentAsset
        val description = StringBuilder()

        if (topic != null) {
            description.append(buildTopicDescription(topic, imageUrls, "association"))
        }

        if (attachmentAsset != null) {
            attachmentAsset.url
                ?.takeIf { it.isNotBlank() }
                ?.let { url ->
                    description.append("$url\n")

                    // Images are detected by a case-sensitive suffix, so ".jpeg" or ".PNG" URLs
                    // stay in the text but are not added as images.
                    if (url.endsWith(".png") || url.endsWith(".jpg")) {
                        imageUrls.add(InputImage(url, "This image is part of an attachment."))
                    }
                }
        }

        return description.toString()
    }

    /**
     * Calls itself on each subtopic, passing the same contextLabel down, so nested images share
     * the caption prefix and each subtopic is followed by an extra newline. Images in the title
     * and in the content get separate captions.
     */
    private fun buildTopicDescription(
        topic: TopicAsset,
        imageUrls: MutableList<InputImage>,
        contextLabel: String
    ): String {
        val description = StringBuilder()

        topic.title?.takeIf { it.isNotBlank() }?.let {
            description.append("$it\n")

            it.extractImageUrls().forEach { url ->
                imageUrls.add(
                    InputImage(
                        imageURL = url,
                        message = "This image is part of the $contextLabel title."
                    )
                )
            }
        }

        topic.content?.takeIf { it.isNotBlank() }?.let {
            description.append("$it\n")

            it.extractImageUrls().forEach { url ->
                imageUrls.add(
                    InputImage(
                        imageURL = url,
                        message = "This image is part of the $contextLabel content."
                    )
                )
            }
        }

        topic.subTopics?.forEach { subTopic ->
            description.append(buildTopicDescription(subTopic, imageUrls, contextLabel))
            description.append("\n")
        }

        return description.toString()
    }

    private fun blankEntryText(entry: Map.Entry<Int?, List<AnswerAsset>>): String {
        val (blankIndex, answers) = entry
        // Reports "No response" when no answer in the blank is selected; only the first selected
        // answer is used.
        val selected = answers.firstOrNull { it.isSelected }?.rawContent ?: "No response"
        val correct = answers.filter { it.correct }.mapNotNull { it.rawContent }

        val correctText = if (correct.isEmpty()) "" else " (Correct: ${correct.joinToString()})"
        // The zero-based sortOrder key is shown one-based, so key 0 becomes "Blank 1".
        return "Blank ${blankIndex!! + 1}: \"$selected\"$correctText"
    }


    /**
     * Matches the question type exactly and case-sensitively, and returns an empty string for any
     * type not listed.
     */
    private fun aiDescriptionForType(questionType: String): String {
        return when (questionType) {
            "Multiple Choice" -> "This is a standard multiple choice question, requiring the user to select only one correct answer. "
            "SATA" -> "This is a SATA (Select All That Apply) question. More than one answer " +
                    "may be correct, and the user may select multiple options. No partial credit is given— the user must " +
                    "select all of the correct options and none of the incorrect options to receive credit."

            "Single Correct SATA" -> "This is a single correct SATA (Select All That Apply) question. " +
                    "Only one answer is correct, but the user may select multiple options. The question does not state " +
                    "that only one answer is correct. No partial credit is given— the user must select the correct option and " +
                    "avoid selecting any incorrect options to receive credit."

            "Matrix Grid" ->
                "This is a matrix grid question. The user must review each row and select the appropriate options " +
                        "for each column. Each row typically represents a scenario, finding, or statement, and each column represents a possible choice or classification. " +
                        "Some questions may require selecting all that apply per row, while others may limit the user to a single " +
                        "selection per row, according to the question instructions. "

            "Bowtie" ->
                "This is a bowtie-style question, which requires the user to select one or more Actions, one Condition, and one or more Parameters " +
                        "to correctly address the scenario presented. Bowtie questions test the user's ability to combine appropriate actions, a relevant condition, " +
                        "and necessary parameters in a clinical or procedural context. "

            "Cloze / Dropdown" ->
                "This is a cloze (dropdown) question, where the user is presented with a sentence or passage containing one or more blanks. " +
                        "For each blank, the user must select the most appropriate answer from a dropdown list of options. This tests the ability to apply " +
                        "knowledge in context and accurately complete information based on the scenario or passage provided. "

            "Fractional Numeric Entry" -> "This is a fractional numeric entry question, which requires " +
                    "the user to enter a numerator and denominator to form a fraction. "
            "Hotspot" -> "This is a hotspot question, which requires the user to tap or click on a specific area of an image or diagram " +
                    "that represents their answer. "

            "Drag and Drop" -> "This is a drag and drop question. The user must move one or more items " +
                    "from one column to another to indicate their choices. "

            "Numeric Entry" -> "This is a numeric entry question. The user must enter a numeric value as their answer. "
            "Highlight" -> "This is a highlight question. The user is presented with a passage and must highlight (select) " +
                    "one or more relevant words, phrases, or sections that best answer the question or meet the given criterion. "

            "Flipcard" -> "This is a flip card question. The user is presented with a term, definition, question, or image on the front side of the card. " +
                    "The user must flip the card over to reveal a definition, term, or image on the back side of the card that meets the criterion given on the front. " +
                    "The user does not select any options, the user only flips the card back and forth."

            "Date Picker" -> "This is a date picker question. The user is presented with a date field and must " +
                    "select a date that best answers the question or meets the given criterion. "

            "Blank Text Completion" -> "This is a blank text completion question. For each blank, the user must select one option " +
                    "from a list of provided menu choices. "

            "Ordered Response" -> "This is an ordered response question. The user is required to arrange a list of options " +
                    "into the correct order, based on the scenario presented. "

            else -> ""
        }
    }

    /**
     * The state description is empty when no state was supplied. imageUrls keeps the order in
     * which build found the images.
     */
    data class FlashcardContextResult(
        val flashcardDescription: String,
        val flashcardStateDescription: String,
        val imageUrls: List<InputImage>
    )

    /**
     * Pairs an image URL with a caption that names the section of the card it came from.
     */
    data class InputImage(
        val imageURL: String,
        val message: String,
    )
}
